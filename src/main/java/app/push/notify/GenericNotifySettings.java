/*
 * Opens the push settings screen using only the inherited default behaviour.
 */
package app.push.notify;

import android.content.Context;

public class GenericNotifySettings extends BaseNotifySettings {
    @Override
    public void openPushSettings(Context context) {
        super.openPushSettings(context);
    }
}
