/*
 * Notification permission for the push channel: an Oppo ROM goes through its safety center,
 * any other through the generic settings.
 */
package notification;

import android.app.Activity;

import app.push.notify.GenericNotifySettings;
import app.push.notify.OppoSafeCenterSettings;
import app.push.notify.PushPermissionChecker;

import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.utils.RomUtils;

public class NotifyStatus {

    private static PushPermissionChecker checker() {
        return RomUtils.checkIsOppoRom() ? new OppoSafeCenterSettings() : new GenericNotifySettings();
    }

    public static boolean hasPermission() {
        return checker().isPushEnabled(YyInter.application);
    }

    public static void openSettings(Activity activity) {
        checker().openPushSettings(activity);
    }
}
