/*
 * Device and app facts for the Flutter side: installed apps, channel, Android ID, a kept device
 * number, toasts, and the customer-service window.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.YyInter;
import com.bridanix.library.kf.KfUserInfoStore;
import com.qiyukf.unicorn.UnicornCore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformHelper {

    /** Manifest meta-data naming the app's distribution channel. */
    private static final String CHANNEL_META = "APP_CHANNEL";

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META) != null) {
                // aapt stores a numeric value as a number, so read it as an object
                return String.valueOf(info.metaData.get(CHANNEL_META));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A number made on first use and kept in SharedPreferences from then on. */
    public static String getDeviceNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String number = sp.getString("deviceNumber", null);
        if (number == null) {
            number = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceNumber", number).apply();
        }
        return number;
    }

    /** Stores the user info for customer service and opens its window. */
    public static void startKf(String name, String phone, String userId) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("name", name);
        info.put("phone", phone);
        info.put("userId", userId);
        KfUserInfoStore.saveUserInfo(JSON.toJSONString(info));
        UnicornCore.openServiceWindow(YyInter.application);
    }
}
