/*
 * Runs AccessUtils inside Robolectric, reading window counts from the shadow window manager and
 * answering the guide fetch with files in a temporary directory served by FileServer. The
 * "server.url" property points requests at that server for the whole fetch part and is cleared in
 * finally. Each reply is written to disk before accessPath is called, and settle then polls the
 * main looper until the expected guide appears.
 */
package com.bridanix.certificatePhoto.start;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.permission.accessibility.access.AccessRes;
import com.bridanix.library.permission.accessibility.access.AccessUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.FileServer;

/**
 * Shows and removes the two guide windows, then fetches the guide from the local stand-in
 * server: first a reply whose images get downloaded, then one that only changes the text.
 */
public class AccessExample {

    public static void run(String[] args) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccessUtils utils = AccessUtils.get();
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        System.out.println("default guide: " + JSON.toJSONString(utils.getAccessRes()));
        System.out.println("default paths: " + utils.getPaths());

        // Showing twice and then counting the windows shows whether a second call adds another
        // window.
        utils.showAccessWindow(app, false);
        utils.showAccessWindow(app, false);
        System.out.println("guide window shown twice, windows: " + wm.getViews().size());
        // Kept so a later identity check can tell whether re-showing reuses the same view.
        View guide = wm.getViews().get(0);
        utils.removeAccessWindow(false);
        utils.showAccessWindow(app, true);
        System.out.println("re-shown, same view: " + (guide == wm.getViews().get(0)));
        utils.removeAccessWindow(true);
        utils.showAccessDisWindow(app);
        System.out.println("small window shown, windows: " + wm.getViews().size());
        utils.removeAccessDisWindow(true);
        System.out.println("after removeAccessDisWindow, windows: " + wm.getViews().size());

        File root = Files.createTempDirectory("access-server").toFile();
        new File(root, "img").mkdirs();
        // Copied from the app's assets to img/step1.png and img/step2.png, the paths named in the
        // imageUrl entries below.
        Files.copy(app.getAssets().open("pms_spa_access_1.png"), new File(root, "img/step1.png").toPath());
        Files.copy(app.getAssets().open("pms_spa_access_2.png"), new File(root, "img/step2.png").toPath());
        // Listed with sort 2 before sort 1, so the printed guide shows the order after download.
        String images = "[{\"imageUrl\":\"https://img.example/img/step2.png\",\"sort\":2},"
                + "{\"imageUrl\":\"https://img.example/img/step1.png\",\"sort\":1}]";
        FileServer server = FileServer.start(root);
        System.setProperty("server.url", server.url());
        try {
            // The response file is read at request time, so each accessPath gets whatever reply
            // was written last.
            reply(root, "{\"text\":\"Open it under Accessibility\",\"imageList\":" + images + "}");
            utils.accessPath(app);
            settle(() -> utils.getLocalAccessRes() != null);
            System.out.println("downloaded guide: " + JSON.toJSONString(utils.getLocalAccessRes()));
            System.out.println("stored paths: " + utils.getSpPaths());

            reply(root, "{\"text\":\"Turn on the switch\",\"imageList\":" + images + "}");
            utils.accessPath(app);
            settle(() -> "Turn on the switch".equals(utils.getAccessRes().getText()));
            System.out.println("text-only update: " + JSON.toJSONString(utils.getAccessRes()));

            utils.setEnable(false);
            // Counting server requests before and after shows whether a disabled AccessUtils still
            // calls the server.
            int before = server.requests.size();
            utils.accessPath(app);
            System.out.println("disabled, new requests: " + (server.requests.size() - before));
            System.out.println("server saw: " + server.requests);
        } finally {
            System.clearProperty("server.url");
            server.stop();
        }
    }

    private static void reply(File root, String data) throws Exception {
        File file = new File(root, "free/start/assistImage");
        file.getParentFile().mkdirs();
        // Wraps data in the code/msg/data envelope with code 0.
        Files.write(file.toPath(), ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /** Lets the background call, its main-thread answer and the download finish. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 seconds, and returns even if done never
        // becomes true; the caller then prints the state as it is.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
