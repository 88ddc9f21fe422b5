/*
 * Exercises the base library in one pass against a FileServer rooted at a temporary directory,
 * where each file path answers the matching request path. ServerSetting.PROPERTY points the
 * library at that server and is cleared in finally. Asynchronous steps deliver into an
 * AtomicReference that await polls while idling the main looper, so each printed line follows the
 * previous step's result.
 */
package com.bridanix.certificatePhoto.start;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.log.UploadLog;
import com.bridanix.library.base.net.DomainManager;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.base.net.api.Api;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.base.utils.RomUtils;
import com.bridanix.library.kf.KfUserInfoStore;
import com.bridanix.library.network.file.FileHttp;
import com.bridanix.library.network.file.FileHttpType;
import com.bridanix.library.network.file.FileSourceConfig;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.FileServer;

/** The base library: addresses, storage, the file cache, an API call and the log upload, against the stand-in server. */
public class BaseExample {

    public static void run(String[] args) throws Exception {
        File root = Files.createTempDirectory("base-example").toFile();
        write(root, "config/ad.json", "{\"ads\":1}");
        // The assistImage reply uses code 200 in the code/msg/data envelope, and the API call
        // below parses its data.
        write(root, "free/start/assistImage", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"text\":\"hello\"}}");
        write(root, "action/uploadLog", "ok");
        FileServer server = FileServer.start(root);
        System.setProperty(ServerSetting.PROPERTY, server.url());
        try {
            DomainManager dm = DomainManager.getInstance();
            System.out.println("domains: " + dm.getServiceDomain() + " " + dm.getTraceDomain() + " "
                    + dm.getMqttDomain() + " " + dm.getStartDomain() + " " + dm.getOssDomain());
            // Cached here, then read back through BaseExternal's storage request from the netCache
            // preferences under the key domain, with "" as the default.
            dm.cacheDomain("x");
            Bundle get = new Bundle();
            get.putString("fileName", "netCache");
            get.putString("key", "domain");
            get.putString("defaultValue", "");
            System.out.println("cached domain: " + BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "getToSp", get)).data);

            // The quotes make an empty stored value visible.
            System.out.println("kf user info before: '" + KfUserInfoStore.getUserInfo() + "'");
            KfUserInfoStore.saveUserInfo("{\"uid\":\"42\"}");
            System.out.println("kf user info after: " + KfUserInfoStore.getUserInfo());

            // The base address, file type and file name of the config file.
            FileSourceConfig config = new FileSourceConfig("https://res.appdomain.example/config/", FileHttpType.AD, "ad.json");
            System.out.print("file, first run: " + new FileHttp(YyInter.application, config).getData());
            // A second FileHttp, with the file unchanged on the server.
            System.out.print("file, same ETag: " + new FileHttp(YyInter.application, config).getData());
            // The file changes before load(), so the printed body shows whether load() picks up
            // the change.
            write(root, "config/ad.json", "{\"ads\":2}");
            AtomicReference<String> loaded = new AtomicReference<>();
            new FileHttp(YyInter.application, config).load(loaded::set);
            await(loaded);
            System.out.print("file, changed, load(): " + loaded.get());
            // The request log shows which of the three file reads reached the server.
            System.out.println("server requests: " + server.requests);

            AtomicReference<String> api = new AtomicReference<>();
            // The converter turns the response's data into the JSONObject that onSuccess receives.
            Api.api(ApiModel.value("fizz", "/free/start/assistImage", ApiType.ACCESS_IMAGE, "{}"))
                    .setApiConverter(json -> JSON.parseObject(json, JSONObject.class))
                    .async(new ApiCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject data, String msg, String originResponse) {
                            api.set("success " + data + " msg=" + msg);
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            api.set("fail " + errorCode + " " + msg);
                        }
                    });
            await(api);
            System.out.println("api: " + api.get());

            AtomicReference<Boolean> uploaded = new AtomicReference<>();
            // The callback receives the upload result as a Boolean, and await ends once it is set.
            UploadLog.get().uploadEx(uploaded::set);
            await(uploaded);
            System.out.println("uploadLog: " + uploaded.get());

            // Prints the ROM checks as they answer in this environment.
            System.out.println("rom: oppo=" + RomUtils.checkIsOppoRom() + " miui=" + RomUtils.checkIsMiuiRom()
                    + " huawei=" + RomUtils.checkIsHuaweiRom() + " vivo=" + RomUtils.checkIsVivoRom()
                    + " harmony=" + RomUtils.checkIsHarmonyOS());
        } finally {
            server.stop();
            System.clearProperty(ServerSetting.PROPERTY);
        }
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        // Runs at most 1000 rounds of 10 ms, about 10 seconds; if nothing arrives, the caller
        // prints null.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void write(File root, String path, String text) throws Exception {
        // Creates any missing parent folders and overwrites an earlier file, writing UTF-8.
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
