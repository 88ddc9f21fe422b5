/*
 * Serves the Flutter channel "plugin/push". It stores a user code as the saved user's uid, reports
 * notification permission through NotifyStatus and opens its settings, and lets native code push
 * messages to Dart. register creates the handler and binds it to the engine's messenger.
 * sendMessage then reuses the static channel to call "messageReceive" on the Dart side. Names
 * matching no branch reply notImplemented.
 */
package app.flutter.plugins;

import account.UserHelper;

import notification.NotifyStatus;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bridanix.certificatePhoto.bean.UserModel;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.jetbrains.annotations.NotNull;

public class PushMethodChannelHandler implements MethodChannel.MethodCallHandler {

    /**
     * Static so that sendMessage can reach the channel from the most recent register; it is null
     * until then.
     */
    private static MethodChannel channel;

    private Activity activity;

    public PushMethodChannelHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        String method = call.method;
        Log.d("onMethodCall", "===============>" + method);

        // Loads the stored user, overwrites only uid with the supplied code, and saves the user
        // back; init does exactly the same.
        if ("updatePushUserCode".equals(method)){
            String code = call.argument("userCode");
            UserModel userModel = UserHelper.getUser(activity);
            userModel.uid = code;
            UserHelper.saveUser(activity,userModel);
            result.success(null);
        } else if ("init".equals(method)){
            String code = call.argument("userCode");
            UserModel userModel = UserHelper.getUser(activity);
            userModel.uid = code;
            UserHelper.saveUser(activity,userModel);
            result.success(null);
        } else if ("checkPushStatus".equals(method)){
            result.success(null);
        } else if ("updatePushStatus".equals(method)){
            Boolean status = call.argument("pushStatus");
            result.success(null);
        } else if ("hasNotifyPermission".equals(method)){
            // Replies with whether notifications are currently permitted.
            boolean hasPermission = NotifyStatus.hasPermission();
            result.success(hasPermission);
        } else if ("openSettings".equals(method)){
            NotifyStatus.openSettings(this.activity);
            result.success(null);
        } else if ("requestNotificationPermission".equals(method)){
            result.success(null);
        } else if ("getPushDeviceToken".equals(method)){
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Binds this handler to "plugin/push" and stores the channel statically for sendMessage.
     */
    private void setupChannel(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "plugin/push");
        channel.setMethodCallHandler(this);
    }

    public static void register(Activity activity, FlutterEngine engine) {
        PushMethodChannelHandler handler = new PushMethodChannelHandler(activity);
        handler.setupChannel(activity, engine.getDartExecutor().getBinaryMessenger());
    }

    /**
     * Sends msg to Dart as "messageReceive" and does nothing before register has created the
     * channel.
     */
    public static void sendMessage(String msg) {
        if (channel == null) {
            return;
        }
        channel.invokeMethod("messageReceive", msg);
    }
}
