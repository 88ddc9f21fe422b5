/*
 * Each check is a boolean test on Build.MANUFACTURER or Build.BRAND, ignoring case, on a system
 * property read by getProp through reflection on android.os.SystemProperties, or on both.
 */
package com.bridanix.library.base.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/** Tells the phone maker's system from Build fields and system properties. */
public class RomUtils {

    public static boolean checkIsOppoRom() {
        return isMaker("oppo") || !TextUtils.isEmpty(getProp("ro.build.version.opporom"));
    }

    public static boolean checkIsMiuiRom() {
        // Decided by the property alone, with no maker-name check.
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"));
    }

    public static boolean checkIsMeizuRom() {
        // getProp gives "" instead of null, so lowercasing always has a string; Locale.ROOT keeps
        // the result independent of the device language.
        return isMaker("meizu") || getProp("ro.build.display.id").toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean checkIsHuaweiRom() {
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean checkIs360Rom() {
        return isMaker("qiku") || isMaker("360");
    }

    public static boolean checkIsVivoRom() {
        return isMaker("vivo") || !TextUtils.isEmpty(getProp("ro.vivo.os.version"));
    }

    public static boolean checkIsHarmonyOS() {
        return !TextUtils.isEmpty(getProp("hw_sc.build.platform.version"));
    }

    private static boolean isMaker(String name) {
        // A match on either field is enough.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    /** A system property, "" when unset or unreadable. */
    private static String getProp(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, reads the same as an
            // unset property.
            return "";
        }
    }
}
