/*
 * Opens the app's system settings page through one opener, chosen once when this class loads.
 */
package app.settings.rom;

import app.settings.api.AppSettingsOpener;

import android.content.Context;

/**
 * 根据不同ROM类型，跳转到相应的系统权限管理界面
 *
 */
public class SettingsNavigator {

    private static final AppSettingsOpener romSettings = SettingsFactory.createRomSettings();

    public static void openAppSettings(Context context) {
        romSettings.goAppSettingDetail(context);
    }
}
