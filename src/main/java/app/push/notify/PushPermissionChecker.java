/*
 * Declares two push operations: checking whether push is enabled, opening settings.
 */
package app.push.notify;

import android.content.Context;

/**
 * 检测推送权限是否被允许
 *
 */
public interface PushPermissionChecker {

    boolean isPushEnabled(Context context);

    void openPushSettings(Context context);
}
