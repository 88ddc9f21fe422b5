/*
 * Default opener of the app's system detail page; vendors extend it.
 */
package app.settings.vendor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.settings.api.AppSettingsOpener;

/**
 * Being abstract, it is used only through subclasses, which inherit goAppSettingDetail unless they
 * override it.
 */
public abstract class BaseAppSettings implements AppSettingsOpener {

    @Override
    public void goAppSettingDetail(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the page start from a non-Activity Context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
