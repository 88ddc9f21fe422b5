/*
 * Serves the Flutter channel "plugin/my_method". It routes each method name to payment,
 * permission, background-replacement, sharing, log-upload or device-info helpers and replies
 * through the call's Result. register builds a handler and binds it to an engine's messenger, and
 * onMethodCall then dispatches on call.method. Several replies arrive later. requestPermission
 * parks its Result in a static field until the static onRequestPermissionsResult is called with
 * code 100. Background replacement finishes in sendBitmapResult, and sharing finishes in
 * handleShareResult after the permission prompt.
 */
package app.flutter.plugins;

import account.UserHelper;

import helper.ImageSaver;
import helper.PermissionRequester;
import helper.PlatformHelper;

import toast.ToastUtil;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bridanix.certificatePhoto.MyApp;
import com.bridanix.certificatePhoto.bean.UserModel;
import com.bridanix.library.base.log.UploadLog;
import com.bridanix.library.pay.Pay;
import com.bridanix.library.permission.window.PermissionManager;
import com.bridanix.paddletools.PaddleTools;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import udesk.core.utils.UdeskUtils;

public class AppMethodChannelHandler implements MethodChannel.MethodCallHandler {

    /**
     * Static, so the channel from the most recent register call replaces any earlier one.
     */
    private static MethodChannel channel;
    /**
     * Result of the one permission request awaiting an answer. A newer requestPermission call
     * overwrites it, and it is cleared once answered.
     */
    private static MethodChannel.Result pendingResult;

    /**
     * Context for every helper call. setupChannel reassigns it, and during register it receives
     * the same activity given to the constructor.
     */
    private Activity activity;

    public AppMethodChannelHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Dispatches on exact method name through a single if-else chain.
     */
    @Override
    public void onMethodCall(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        String method = call.method;
        Log.d("onMethodCall", "===============>" + method);
        if ("pay".equals(method)) {
            //支付操作
            try {
                // call.argument returns a boxed Integer, so a missing payType fails on unboxing
                // and lands in the catch below; stype behaves the same way.
                int payType = call.argument("payType");
                // payType 1 needs the isWeChatInstalled check to pass, and payType 0 needs the
                // package named below to be installed. If the check fails, a toast is shown, the
                // reply is false and the method returns early; other values skip both checks.
                if (payType == 1 && !PlatformHelper.isWeChatInstalled(activity)) {
                    PlatformHelper.showToast(activity, "请先安装微信客户端！");
                    result.success(false);
                    return;
                } else if (payType == 0 && !PlatformHelper.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                    ToastUtil.showToast("请先安装支付宝客户端！");
                    result.success(false);
                    return;
                }

                int stype = call.argument("stype");
                String userId = call.argument("userId");
                String md5 = call.argument("md5");
                String orderAdvance = call.argument("orderAdvance");
                String code = call.argument("code");
                String operate = call.argument("operate");
                // The user id and md5 from Flutter are saved as a new UserModel with only those
                // two fields set, before the order is placed.
                UserModel userModel = new UserModel();
                userModel.uid = userId;
                userModel.md5 = md5;
                UserHelper.saveUser(activity, userModel);
                Log.d("onMethodCall", "===============>stype:" + stype + "    userId:" + userId + "    code:" + code + "     operate:" + operate +
                        "     orderAdvance:" + orderAdvance + "   payType:" + payType);
                // Maps payType to the payMethod code passed to Pay: 0 becomes 1, and any other
                // value becomes 2 (payType 1 gives 2). The initial 1 is always overwritten.
                int payMethod = 1;
                if (payType == 0) {
                    payMethod = 1;
                } else {
                    payMethod = 2;
                }

                // The same orderAdvance value goes under orderNo, orderAdvance and outOrderNo;
                // priceType carries stype, and tradeType is fixed to APP.
                Map<String, Object> params = new HashMap<>();
                params.put("priceType", stype);
                params.put("tradeType", "APP");
                params.put("payMethod", payMethod);
                params.put("orderNo", orderAdvance);
                params.put("orderAdvance", orderAdvance);
                params.put("outOrderNo", orderAdvance);
                Log.d("PayApiManager", "code:" + code + "   operate:" + operate + "   params:" + JSON.toJSONString(params));
                // The params map is sent as a JSON string, and Pay's callback value is passed
                // straight to result.success, so Flutter's reply comes whenever the order flow
                // reports back.
                Pay.preOrder2(activity, code, operate, JSON.toJSONString(params), payMethod, result::success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("getChannelId".equals(method)) {
            //其他操作
            String res = PlatformHelper.getChannelId(activity);
            result.success(res);
        } else if ("getAId".equals(method)) {
            //其他操作
            String res = PlatformHelper.getAId(activity);
            result.success(res);
        } else if ("startKf".equals(method)) {
            //启动客服
            String name = call.argument("name");
            String phone = call.argument("phone");
            String userId = call.argument("userId");
            PlatformHelper.startKf(name, phone, userId);
            result.success(null);
        } else if ("getSupportAbis".equals(method)) {
            // Joins the supported ABIs with a comma after every entry, so
            // {"arm64-v8a","armeabi-v7a"} yields "arm64-v8a,armeabi-v7a,". An empty array yields
            // "".
            String abis = "";
            String[] abisList = PaddleTools.supportAbi();
            for (int i = 0; i < abisList.length; i++) {
                abis += abisList[i] + ",";
            }
            result.success(abis);
        } else if ("getImage".equals(method)) {
            String imagePath = call.argument("imagePath");
            String backgroundColorStr = call.argument("backgroudColorStr");
            String imageSizeStr = call.argument("imageSizeStr");

            // The colour arrives without the leading '#', for example "FFFFFF" or "FF438EDB" with
            // alpha.
            int backgroundColor = Color.parseColor("#" + backgroundColorStr);
            // Per-millimetre factor scaled by 10000 and divided out below, which keeps the
            // arithmetic integral.
            int dpi = 118110;
            Size imageSize;
            // A size like "35*45mm" is in millimetres and is converted to pixels. A size without
            // "mm", like "295*413", is used as pixel counts unchanged.
            if (imageSizeStr.contains("mm")) {
                imageSizeStr = imageSizeStr.replaceAll("mm", "");
                // split takes a regex, so '*' must be escaped; the first part is the width and the
                // second is the height.
                String arr[] = imageSizeStr.split("\\*");
                int imageSizeW = Integer.parseInt(arr[0]);
                int imageSizeH = Integer.parseInt(arr[1]);
                // Only the 26*32 mm size uses the larger factor.
                if (imageSizeW == 26 && imageSizeH == 32) {
                    dpi = 137825;
                }
                // Multiplying before dividing keeps precision, and the integer division truncates.
                // 35*45 mm gives 35*118110/10000 = 413 by 531, while 26*32 mm gives 358 by 441.
                imageSizeW = (imageSizeW * dpi) / 10000;
                imageSizeH = (imageSizeH * dpi) / 10000;
                imageSize = new Size(imageSizeW, imageSizeH);
            } else {
                String arr[] = imageSizeStr.split("\\*");
                int imageSizeW = Integer.parseInt(arr[0]);
                int imageSizeH = Integer.parseInt(arr[1]);
                imageSize = new Size(imageSizeW, imageSizeH);
            }
            // changeBg delivers the result bitmap through a callback that saves it and replies
            // with its path. An exception thrown during the call itself replies with an empty
            // string instead.
            try {
                PaddleTools.changeBg(imagePath, backgroundColor, imageSize, bitmap -> {
                    sendBitmapResult(result, bitmap);
                });
            } catch (Exception e) {
                Log.d("PaddleTools exception:", e.toString());
                result.success("");
            }
        } else if ("onAgreementPass".equals(method)) {
            // Starts the app's SDKs once the user has accepted the agreement.
            MyApp.getInstance().initSdks();
            result.success(null);
        } else if ("checkPermission".equals(method)) {
            String permission = call.argument("permission");
            // Each flag starts true. Categories not named in the argument count as granted, and so
            // does everything below API 23, where permissions are granted at install time.
            boolean hasStorage = true;
            boolean hasContacts = true;
            boolean hasCamera = true;
            if (Build.VERSION.SDK_INT >= 23) {
                // The argument is free text matched by substring: "存储" (storage), "通讯录"
                // (contacts), "相机" (camera) and "麦克风" (microphone), and several may appear
                // together.
                if (permission.contains("存储")) {
                    // Storage depends on API level. API 33+ checks READ_MEDIA_IMAGES and API 29–32
                    // checks read access. Older versions check read access when "只读" (read-only)
                    // appears and write access otherwise.
                    if (Build.VERSION.SDK_INT >= 33) {
                        int hasPermission = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_MEDIA_IMAGES);
                        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                            hasStorage = false;
                        }
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        int hasPermission = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        hasStorage = hasPermission == PackageManager.PERMISSION_GRANTED;
                    } else if (permission.contains("只读")) {
                        int hasPermission = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                        hasStorage = hasPermission == PackageManager.PERMISSION_GRANTED;
                    } else {
                        int hasPermission = ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        hasStorage = hasPermission == PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (permission.contains("通讯录")) {
                    int hasPermission = ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_CONTACTS);
                    hasContacts = hasPermission == PackageManager.PERMISSION_GRANTED;
                }
                if (permission.contains("相机")) {
                    int hasPermission = ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.CAMERA);
                    hasCamera = hasPermission == PackageManager.PERMISSION_GRANTED;
                }
                // The microphone result is folded into hasCamera, so a denied camera or a denied
                // microphone makes the reply false. With "相机麦克风", camera granted and microphone
                // denied, the reply is false.
                if (permission.contains("麦克风")) {
                    int hasPermission = ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.RECORD_AUDIO);
                    hasCamera = hasCamera && hasPermission == PackageManager.PERMISSION_GRANTED;
                }
            }

            // Replies true only when every named category is granted.
            if (hasStorage && hasContacts && hasCamera) {
                result.success(true);
            } else {
                result.success(false);
            }
        } else if ("requestPermission".equals(method)) {
            String permission = call.argument("permission");
            List<String> permissions = new ArrayList<>();

            // Builds the same set that checkPermission tests, except that storage below API 29
            // without "只读" requests both read and write.
            if (permission.contains("存储")) {
                if (Build.VERSION.SDK_INT >= 33) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                } else if (Build.VERSION.SDK_INT >= 29) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (permission.contains("只读")) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            if (permission.contains("通讯录")) {
                permissions.add(Manifest.permission.READ_CONTACTS);
            }
            if (permission.contains("相机")) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (permission.contains("麦克风")) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // Sized exactly, so toArray fills this array instead of allocating another.
            String[] permissionsArray = new String[permissions.size()];
            //请求权限
            if (Build.VERSION.SDK_INT >= 23) {
                // The reply is deferred: onRequestPermissionsResult completes the stored Result
                // only for request code 100, so the two codes must match.
                pendingResult = result;
                activity.requestPermissions(permissions.toArray(permissionsArray), 100);
            } else {
                // Below API 23 the permissions are already granted, so the reply is immediate.
                result.success(true);
            }
        } else if ("goPermissionSetting".equals(method)) {
            PermissionManager.goSettingDetail(this.activity);
            result.success(null);
        } else if ("shareImage".equals(method)) {
            // Requests storage write and read through PermissionRequester with the label "存储权限"
            // (storage permission). The outcome goes to handleShareResult along with the original
            // call and result.
            List<String> list = new ArrayList<String>();
            list.add("存储权限");
            PermissionRequester.requestPermissions(this.activity, "存储权限", list,
                    granted -> handleShareResult(call, result, granted),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (TextUtils.equals("uploadLog", method)) {
            // Replies with the boolean outcome reported by UploadLog's callback.
            UploadLog.get().uploadEx(uploaded -> {
                result.success(uploaded);
            });
        } else if ("onPageStart".equals(method)) {
            String pageName = call.argument("pageName");
            result.success(null);
        } else if ("onPageEnd".equals(method)) {
            String pageName = call.argument("pageName");
            result.success(null);
        } else if ("onEvent".equals(method)) {
            String eventId = call.argument("eventId");
            result.success(null);
        } else if ("onEventValue".equals(method)) {
            String eventId = call.argument("eventId");
            String value = call.argument("value");
            Map<String, Object> params = new HashMap<>();
            params.put("value", value);
            result.success(null);
        } else if ("getDeviceNumber".equals(method)) {
            String deviceNumber = PlatformHelper.getDeviceNumber(activity);
            result.success(deviceNumber);
        } else {
            // Names that match no branch tell Flutter the method is not implemented.
            result.notImplemented();
        }
    }

    /**
     * Saves the processed bitmap through UdeskUtils.saveBitmap and replies with the returned file
     * path.
     */
    private void sendBitmapResult(MethodChannel.Result result, Bitmap bitmap) {
        String filePath = UdeskUtils.saveBitmap(activity, bitmap);
        result.success(filePath);
    }

    /**
     * Runs once the storage prompt is answered, and replies null either way. If granted, it
     * decodes the image bytes from the original call and saves them with the given type; the null
     * check only guards the length argument. If denied, it shows a toast.
     */
    private void handleShareResult(MethodCall call, MethodChannel.Result result, Boolean granted) {
        if (granted) {
            byte[] bytes = call.argument("bytes");
            int type = call.argument("type");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                    bytes != null ? bytes.length : 0);
            ImageSaver.saveImage(activity, bitmap, type);
            result.success(null);
        } else {
            PlatformHelper.showToast(activity, "请允许权限后重试！");
            result.success(null);
        }
    }

    /**
     * Binds this handler to "plugin/my_method" on the given messenger and stores the channel in
     * the static field.
     */
    private void setupChannel(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        channel = new MethodChannel(messenger, "plugin/my_method");
        channel.setMethodCallHandler(this);
    }

    public static void register(Activity activity, FlutterEngine engine) {
        AppMethodChannelHandler handler = new AppMethodChannelHandler(activity);
        handler.setupChannel(activity, engine.getDartExecutor().getBinaryMessenger());
    }

    /**
     * Completes the pending requestPermission reply with true only when every grantResults entry
     * is granted, so an empty array also yields true. Other codes are ignored, and so is a call
     * with nothing pending. Clearing pendingResult prevents replying twice.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && pendingResult != null) {
            boolean result = true;
            for (int resultCode : grantResults) {
                if (resultCode != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                    break;
                }
            }
            pendingResult.success(result);
            pendingResult = null;
        }
    }
}
