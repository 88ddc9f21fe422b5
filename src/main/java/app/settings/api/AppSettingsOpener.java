/*
 * Declares the single operation that opens the app's system detail page.
 */
package app.settings.api;

import android.content.Context;

public interface AppSettingsOpener {
    /**
     * 跳转到应用在系统中详情界面
     */
    void goAppSettingDetail(Context context);
}
