/*
 * Tests the base library under Robolectric: the domain and customer-service user storage, the
 * choice of a ROM settings opener, and the Api request path. Before each test, serve starts a
 * FileServer on a fresh TemporaryFolder and points ServerSetting.PROPERTY at it; stop undoes both
 * afterwards. put writes a reply file at a request path, and await polls an AtomicReference while
 * idling the main looper, so asynchronous callbacks become visible.
 */
package com.bridanix.library.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.net.DomainManager;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.base.net.api.Api;
import com.bridanix.library.base.net.api.ApiCallback;
import com.bridanix.library.base.net.api.ApiModel;
import com.bridanix.library.base.net.api.ApiType;
import com.bridanix.library.kf.KfUserInfoStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.settings.rom.SettingsFactory;
import app.settings.vendor.MiuiSettings;
import app.settings.vendor.OppoSettings;
import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FileServer server;

    @Before
    public void serve() throws Exception {
        server = FileServer.start(folder.getRoot());
        System.setProperty(ServerSetting.PROPERTY, server.url());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    private void put(String path, String text) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static <T> T await(AtomicReference<T> ref) throws Exception {
        // Up to 500 rounds of idling then a 10 ms sleep, about 5 seconds; on timeout it returns
        // null.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void storageModuleKeepsDomainAndUserInfo() {
        // An empty domain is not stored, leaving the "netCache" preferences empty, while "x" is
        // kept under the key "domain".
        DomainManager.getInstance().cacheDomain("");
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("netCache", Context.MODE_PRIVATE).getAll().isEmpty());
        DomainManager.getInstance().cacheDomain("x");
        assertEquals("x", RuntimeEnvironment.getApplication().getSharedPreferences("netCache", Context.MODE_PRIVATE).getString("domain", null));
        // With nothing saved, the user info reads as an empty string, not null.
        assertEquals("", KfUserInfoStore.getUserInfo());
        KfUserInfoStore.saveUserInfo("u1");
        assertEquals("u1", KfUserInfoStore.getUserInfo());
        // A request for the unknown target "nobody" comes back null.
        assertNull(BaseExternal.syncObtain(Request.newInstance("nobody", "getToSp", null)));
    }

    @Test
    public void romChecksPickSettingsOpener() {
        // The manufacturer is matched first; with an unmatched manufacturer, the overridden system
        // property decides the opener.
        ShadowBuild.setManufacturer("OPPO");
        assertTrue(SettingsFactory.createRomSettings() instanceof OppoSettings);
        ShadowBuild.setManufacturer("unknown");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        assertTrue(SettingsFactory.createRomSettings() instanceof MiuiSettings);
    }

    private String call(String path) throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        // The converter replaces the data with the length of its JSON text: {"k":1} has 7
        // characters, so the success reads "ok 7 m".
        Api.api(ApiModel.value("t", path, ApiType.ACCESS_IMAGE, "{}"))
                .setApiConverter(json -> json.length())
                .async(new ApiCallback<Integer>() {
                    public void onSuccess(Integer data, String msg, String originResponse) {
                        got.set("ok " + data + " " + msg);
                    }

                    public void onFail(int errorCode, String msg) {
                        // Only the error code is kept, so a missing file reads "fail 404" and
                        // unparseable text reads with Api.ERROR_PARSE.
                        got.set("fail " + errorCode);
                    }
                });
        return await(got);
    }

    @Test
    public void apiConvertsDataAndReportsFailures() throws Exception {
        put("free/a", "{\"code\":200,\"msg\":\"m\",\"data\":{\"k\":1}}");
        put("free/bad", "not json");
        assertEquals("ok 7 m", call("/free/a"));
        assertEquals("fail 404", call("/free/none"));
        assertEquals("fail " + Api.ERROR_PARSE, call("/free/bad"));
        // The server logs this call as a POST to the path.
        assertTrue(server.requests.contains("POST /free/a"));
    }
}
