/*
 * Opens push settings by launching the safety-center package named below when it has a launch
 * intent, otherwise uses the inherited settings screen.
 */
package app.push.notify;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class OppoSafeCenterSettings extends BaseNotifySettings {
    @Override
    public void openPushSettings(Context context) {
        // Any exception from lookup or launch is swallowed, so the fallback still runs.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.oppo.safe");
            if (intent != null) {
                Log.i("isPushEnable","start2");
                context.startActivity(intent);
                return;
            }
        } catch (Exception e) {

        }
        super.openPushSettings(context);
    }
}
