/*
 * Sends the user to the system page where the app's permissions are set.
 */
package com.bridanix.library.permission.window;

import android.app.Activity;

import app.settings.rom.SettingsNavigator;

public class PermissionManager {

    public static void goSettingDetail(Activity activity) {
        SettingsNavigator.openAppSettings(activity);
    }
}
