/*
 * Tests MainActivity's Flutter method-channel handlers by calling them as Dart would, through the
 * engine's binary messenger, then checks each reply along with its side effects. Those side
 * effects are toasts, stored user fields, started intents, permission requests, inserted media
 * rows and messages sent back to Dart. call builds the argument map from alternating keys and
 * values, records the reply in a Reply and idles the main looper once. Replies that come later,
 * after a permission result or a network round trip, are driven by hand or polled. setUp builds a
 * fresh activity and messenger for every test.
 */
package app.flutter.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import account.UserHelper;
import com.bridanix.certificatePhoto.MainActivity;
import com.bridanix.library.kf.KfUserInfoStore;
import com.qiyukf.unicorn.UnicornCore;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private MainActivity activity;
    private BinaryMessenger messenger;
    private Application app;

    /** Records the one reply a call gets ("-" when none). */
    static class Reply implements MethodChannel.Result {
        /**
         * "-" marks that no reply has arrived yet, kept apart from a success whose value is null.
         */
        Object value = "-";
        public void success(Object r) { value = r; }
        public void error(String c, String m, Object d) { value = "error " + c; }
        public void notImplemented() { value = "notImplemented"; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    private Object call(String channel, String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come as key, value pairs: keys must be Strings, and an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        Reply reply = new Reply();
        messenger.callFromDart(channel, new MethodCall(method, args), reply);
        // One idle runs whatever the handler posted to the main looper before the reply is read; a
        // reply that comes later still reads "-".
        ShadowLooper.idleMainLooper();
        return reply.value;
    }

    /**
     * Shorthand for calls on the plugin/my_method channel.
     */
    private Object my(String method, Object... kv) { return call("plugin/my_method", method, kv); }

    /**
     * Only payType varies; stype, user, md5, order, code and operate are fixed, so tests can check
     * the stored uid "u1" and md5 "m1".
     */
    private Object pay(int payType) {
        return my("pay", "payType", payType, "stype", 3, "userId", "u1", "md5", "m1",
                "orderAdvance", "A1", "code", "c", "operate", "buy");
    }

    @Test
    public void payNeedsTheAppOfItsTypeElseOrdersUnpaid() {
        // Types 1 and 0 each answer false with a toast when their app package is missing, and the
        // user uid stays unset. Once the type-1 package is installed, types 1 and 2 still answer
        // false, but by then the user holds the call's userId and md5.
        assertEquals(false, pay(1));
        assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertEquals(false, pay(0));
        assertEquals("请先安装支付宝客户端！", ShadowToast.getTextOfLatestToast());
        assertNull(UserHelper.getUser(app).uid);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registers the package with the shadow package manager, so the type-1 check finds it
        // installed.
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertEquals(false, pay(1));
        assertEquals(false, pay(2));
        assertEquals("u1", UserHelper.getUser(app).uid);
        assertEquals("m1", UserHelper.getUser(app).md5);
    }

    @Test
    public void deviceFacts() {
        // Seeds ANDROID_ID so getAId has a known value to report.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("official", my("getChannelId"));
        assertEquals("a1b2", my("getAId"));
        Object number = my("getDeviceNumber");
        assertTrue(((String) number).length() > 0);
        // The device number must be non-empty and the same on two calls.
        assertEquals(number, my("getDeviceNumber"));
        // ABIs are joined with a trailing comma: for ABIs a and b the reply is "a,b,".
        assertEquals(String.join(",", Build.SUPPORTED_ABIS) + ",", my("getSupportAbis"));
    }

    @Test
    public void startKfStoresUserAndOpensWindow() {
        my("startKf", "name", "Li", "phone", "138", "userId", "u9");
        assertTrue(KfUserInfoStore.getUserInfo().contains("u9"));
        // The window is started from the application context, so the intent is read from the
        // application's shadow.
        assertEquals("com.qiyukf.unicorn.ServiceWindowActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Bitmap image(String size) {
        // The photo path resolves against the working directory, so the tests must run from the
        // folder that holds examples/photo.png.
        String path = (String) my("getImage", "imagePath", new File("examples/photo.png").getAbsolutePath(),
                "backgroudColorStr", "FF438EDB", "imageSizeStr", size);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void getImageSizesAndRecoloursBackground() {
        // Sizes in mm map to the pixel sizes pinned here (35*45mm gives 413x531, 26*32mm gives
        // 358x441), while a size without mm, 295*413, is used as pixels directly.
        Bitmap b = image("35*45mm");
        assertEquals(413, b.getWidth());
        assertEquals(531, b.getHeight());
        // Corner pixel (2,2) must take the ARGB colour FF438EDB, while (206,240), about the centre
        // of the 413x531 image, must not.
        assertEquals(0xFF438EDB, b.getPixel(2, 2));
        assertNotEquals(0xFF438EDB, b.getPixel(206, 240)); // the face stays
        b = image("26*32mm");
        assertEquals(358, b.getWidth());
        assertEquals(441, b.getHeight());
        b = image("295*413");
        assertEquals(295, b.getWidth());
        assertEquals(413, b.getHeight());
        // An unreadable path gives an empty string, not an error reply.
        assertEquals("", my("getImage", "imagePath", "/no/such.png", "backgroudColorStr", "FFFFFF",
                "imageSizeStr", "35*45mm"));
    }

    @Test
    public void onAgreementPassStartsSdks() {
        // onAgreementPass replies with a null success; afterwards the options must hold an image
        // loader.
        assertNull(my("onAgreementPass"));
        assertNotNull(UnicornCore.getOptions().imageLoader);
    }

    @Test
    public void permissionsAllMustBeGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The second name asks for two permissions, as the two-entry result array below shows, so
        // with only CAMERA granted its check is false.
        assertEquals(true, my("checkPermission", "permission", "相机"));
        assertEquals(false, my("checkPermission", "permission", "相机麦克风"));
        Reply reply = new Reply();
        messenger.callFromDart("plugin/my_method",
                new MethodCall("requestPermission", map("permission", "相机麦克风")), reply);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The reply waits for the result callback, which is fed by hand with request code 100: 0
        // is granted and -1 is denied, and a single denial answers false.
        assertEquals(100, request.requestCode);
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, -1});
        assertEquals(false, reply.value);
    }

    @Test
    public void settingsScreens() {
        my("goPermissionSetting");
        // Each settings call starts its intent from the application, read in order with
        // getNextStartedActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertNull(call("plugin/push", "openSettings"));
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void shareImageSavesWhenGrantedElseToastsNull() throws Exception {
        byte[] bytes = Files.readAllBytes(new File("examples/photo.png").toPath());
        Reply reply = new Reply();
        messenger.callFromDart("plugin/my_method", new MethodCall("shareImage", map("bytes", bytes, "type", 1)), reply);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions denied (-1, -1) give a null reply and a toast. After they are granted,
        // a second call saves the image, and the first insert carries the image/png MIME type.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertNull(reply.value);
        assertEquals("请允许权限后重试！", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        assertNull(my("shareImage", "bytes", bytes, "type", 1));
        assertEquals("image/png", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    @Test
    public void uploadLogAnswersServerOutcome() throws Exception {
        File root = Files.createTempDirectory("log").toFile();
        FileServer server = FileServer.start(root);
        // The log upload reads its server from server.url; the finally block clears it and stops
        // the server even if an assert fails.
        System.setProperty("server.url", server.url());
        try {
            // With no action/uploadLog file the upload answers false; once the file exists with
            // body "ok", it answers true.
            assertEquals(false, upload());
            new File(root, "action").mkdirs();
            Files.write(new File(root, "action/uploadLog").toPath(), "ok".getBytes());
            assertEquals(true, upload());
        } finally {
            System.clearProperty("server.url");
            server.stop();
        }
    }

    private Object upload() throws InterruptedException {
        Reply reply = new Reply();
        messenger.callFromDart("plugin/my_method", new MethodCall("uploadLog", map()), reply);
        // Polls up to 100 times at 50 ms, about 5 seconds, while the reply is still "-"; on
        // timeout "-" is returned and the assert fails.
        for (int i = 0; i < 100 && "-".equals(reply.value); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return reply.value;
    }

    @Test
    public void pushStoresUserCodeReportsPermissionAndSends() {
        // init stores the userCode as the user uid, and updatePushUserCode then replaces it.
        assertNull(call("plugin/push", "init", "userCode", "p1"));
        assertEquals("p1", UserHelper.getUser(app).uid);
        assertNull(call("plugin/push", "updatePushUserCode", "userCode", "p2"));
        assertNull(call("plugin/push", "updatePushStatus"));
        assertEquals("p2", UserHelper.getUser(app).uid);
        assertEquals(true, call("plugin/push", "hasNotifyPermission"));
        // Turning notifications off in the shadow NotificationManager flips hasNotifyPermission to
        // false.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(false, call("plugin/push", "hasNotifyPermission"));
        PushMethodChannelHandler.sendMessage("hi");
        // The test messenger records each outgoing message as "channel method argument".
        assertTrue(messenger.sentToDart.contains("plugin/push messageReceive hi"));
    }

    @Test
    public void unknownNamesAreNotImplemented() {
        // Unknown method names answer notImplemented on both channels.
        assertEquals("notImplemented", my("nope"));
        assertEquals("notImplemented", call("plugin/push", "nope"));
    }

    /**
     * Same pairing rule as call: String keys and an even count of arguments.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
