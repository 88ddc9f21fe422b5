/*
 * Stand-in for the ad SDK's manager (the SDK is not served). start(appId) starts it (an empty id
 * leaves it unstarted); ads ask it for the POFactory, made on the first request after a start.
 */
package com.qq.e.comm.managers;

import android.text.TextUtils;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.plugin.LocalPOFactory;

public final class AdSdk {
    private static String appId;
    private static POFactory factory;

    public static synchronized void start(String appId) {
        AdSdk.appId = appId;
        factory = null;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    /** Null while the SDK is not started. */
    public static synchronized POFactory getPOFactory() {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        if (factory == null) {
            factory = new LocalPOFactory();
        }
        return factory;
    }
}
