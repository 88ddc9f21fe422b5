/*
 * Replays a text script against a MainActivity built by Robolectric, reaching its channels through
 * the Flutter engine's binary messenger. Each line is a command: "grant" grants permissions up
 * front, "answer" replies to the last permission request, "send" pushes a message through
 * PushMethodChannelHandler, and any other line is a channel call. After each line, settle drains
 * pending work, and then only the toasts, MediaStore inserts and started activities that are new
 * since the previous line are printed. A local FileServer answers the log upload through
 * ServerSetting.PROPERTY.
 */
package com.bridanix.certificatePhoto.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.bridanix.certificatePhoto.MainActivity;
import com.bridanix.library.base.net.ServerSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.flutter.plugins.PushMethodChannelHandler;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import stubserver.FileServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Flutter side: reads a calls file (default examples/calls.txt) and sends each call to
 * the channels that MainActivity registers, printing the reply, toasts and started activities.
 */
public class AppExample {

    public static void run(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "examples/calls.txt");
        // the log upload reaches this machine's stand-in server
        File root = Files.createTempDirectory("app-example").toFile();
        new File(root, "action").mkdirs();
        // The log upload path is answered with the body "ok".
        Files.write(new File(root, "action/uploadLog").toPath(), "ok".getBytes());
        FileServer server = FileServer.start(root);
        // Set before the activity is built, so setup already sees the local server address.
        System.setProperty(ServerSetting.PROPERTY, server.url());
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BinaryMessenger messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        int toasts = 0;
        int saved = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits into at most three parts, so the JSON keeps its spaces: "chan method {\"a\":
            // 1}" becomes chan, method and {"a": 1}.
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("grant")) {
                // substring(6) drops "grant " and leaves the permission names, separated by
                // spaces.
                shadowOf(app).grantPermissions(line.substring(6).trim().split("\\s+"));
            } else if (parts[0].equals("answer")) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                boolean grant = parts[1].equals("grant");
                // Zeros mean PERMISSION_GRANTED; a denial fills the array with -1, which is
                // PERMISSION_DENIED.
                int[] results = new int[request.requestedPermissions.length];
                // Granting at app level as well keeps later permission checks consistent with the
                // answer.
                if (grant) shadowOf(app).grantPermissions(request.requestedPermissions);
                else Arrays.fill(results, -1);
                // Delivered as Android delivers the permission screen's answer, which also ends the request.
                Intent answer = new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                        request.requestCode, Activity.RESULT_OK, answer);
            } else if (parts[0].equals("send")) {
                // substring(5) drops "send " and sends the rest as it is.
                PushMethodChannelHandler.sendMessage(line.substring(5));
            } else {
                Map<String, Object> arguments = new LinkedHashMap<>();
                // Without a JSON part, the call carries an empty map.
                if (parts.length > 2) {
                    for (Map.Entry<String, Object> e : JSON.parseObject(parts[2]).entrySet()) {
                        arguments.put(e.getKey(), value(e.getValue()));
                    }
                }
                messenger.callFromDart(parts[0], new MethodCall(parts[1], arguments), new Printer());
            }
            settle();
            int count = ShadowToast.shownToastCount();
            // Counts remembered from the last line mean only a newly shown toast or insert is
            // printed.
            if (count > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = count;
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
            if (inserts.size() > saved) System.out.println("  saved: " + inserts.get(inserts.size() - 1).getContentValues());
            saved = inserts.size();
            Intent intent;
            // Drains every activity started while this line ran.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("  started: " + intent);
            }
        }
        server.stop();
    }

    private static Object value(Object v) throws Exception {
        // "bytes:photo.jpg" is replaced by that file's contents as a byte[], for calls that take
        // raw bytes.
        if (v instanceof String && ((String) v).startsWith("bytes:")) {
            return Files.readAllBytes(new File(((String) v).substring(6)).toPath());
        }
        // fastjson parses decimals as BigDecimal, and they are passed on as double.
        return v instanceof BigDecimal ? ((BigDecimal) v).doubleValue() : v;
    }

    /** Lets posted and background work finish (a reply may come from another thread). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The final idle runs work posted during the last sleep.
        ShadowLooper.idleMainLooper();
    }

    private static class Printer implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            System.out.println("  success: " + describe(result));
        }

        @Override
        public void error(String code, String message, Object details) {
            System.out.println("  error: " + code + " " + message);
        }

        @Override
        public void notImplemented() {
            System.out.println("  notImplemented");
        }

        private static String describe(Object result) {
            // Byte arrays are printed by length only, not by contents.
            if (result instanceof byte[]) return "byte[" + ((byte[]) result).length + "]";
            return String.valueOf(result);
        }
    }
}
