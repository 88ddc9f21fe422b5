/*
 * Answer of a ConfigLoadTask: a loaded config is stored on the manager and every wrapper hears
 * (200, true); a failure leaves the manager's config as it was and the wrappers hear (code, false).
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

final class ConfigCallback {
    private final UiConfigManager manager;
    private final RequestCallbackWrapper[] wrappers;

    ConfigCallback(UiConfigManager manager, RequestCallbackWrapper[] wrappers) {
        this.manager = manager;
        this.wrappers = wrappers;
    }

    @SuppressWarnings("unchecked")
    void onSuccess(UiConfig config) {
        manager.config = config;
        for (RequestCallbackWrapper wrapper : wrappers) {
            if (wrapper != null) {
                wrapper.onResult(200, true, null);
            }
        }
    }

    @SuppressWarnings("unchecked")
    void onFailure(int code, Throwable error) {
        AbsUnicornLog.e("UIConfigManager", "load config failed", error);
        for (RequestCallbackWrapper wrapper : wrappers) {
            if (wrapper != null) {
                wrapper.onResult(code, false, error);
            }
        }
    }
}
