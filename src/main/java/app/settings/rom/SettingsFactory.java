/*
 * Chooses the app-settings opener for the detected ROM by testing vendors in a fixed order and
 * returning the first match. A device matching no check gets an anonymous BaseAppSettings
 * subclass.
 */
package app.settings.rom;

import app.settings.api.AppSettingsOpener;

import app.settings.vendor.BaseAppSettings;
import app.settings.vendor.HuaweiSettings;
import app.settings.vendor.MeizuSettings;
import app.settings.vendor.MiuiSettings;
import app.settings.vendor.OppoSettings;
import app.settings.vendor.Qihoo360Settings;
import app.settings.vendor.VivoSettings;

import com.bridanix.library.base.utils.RomUtils;

public class SettingsFactory {

    public static AppSettingsOpener createRomSettings() {

        // Order matters when a device satisfies several checks, because the earliest check wins.
        if (RomUtils.checkIsOppoRom()) {
            return new OppoSettings();
        }

        if (RomUtils.checkIsMiuiRom()) {
            return new MiuiSettings();
        }

        if (RomUtils.checkIsMeizuRom()) {
            return new MeizuSettings();
        }

        if (RomUtils.checkIsHuaweiRom()) {
            return new HuaweiSettings();
        }

        if (RomUtils.checkIs360Rom()) {
            return new Qihoo360Settings();
        }

        if (RomUtils.checkIsVivoRom()) {
            return new VivoSettings();
        } else {
            return new BaseAppSettings() {};
        }
    }
}
