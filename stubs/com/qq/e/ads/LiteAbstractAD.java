/*
 * Stand-in for the ad SDK's base class of ads (the SDK is not served). init gets the POFactory
 * from AdSdk on a background thread, then on the main thread builds the delegate, sets it and
 * calls onDelegateCreated; an unstarted SDK or a missing id calls onInitFailed.
 */
package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.AdSdk;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

public abstract class LiteAbstractAD<T> {

    protected volatile T delegate;
    private volatile boolean delegateReady;
    private volatile boolean initFailed;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract T createDelegate(Context context, POFactory poFactory, String appId,
                                        String placementId, String convertString);

    protected abstract void onDelegateCreated(T delegate);

    protected abstract void onInitFailed(int errorCode);

    /** Uses the app id the SDK was started with. */
    protected void init(Context context, String placementId) {
        init(context, AdSdk.getAppId(), placementId);
    }

    protected void init(final Context context, final String appId, final String placementId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final POFactory factory = AdSdk.getPOFactory();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (factory == null) {
                            fail(AdErrorConvertor.SDK_NOT_STARTED);
                        } else if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                            fail(AdErrorConvertor.PARAM_ERROR);
                        } else {
                            // these init forms carry no conversion string
                            T created = createDelegate(context, factory, appId, placementId, null);
                            delegate = created;
                            delegateReady = true;
                            onDelegateCreated(created);
                        }
                    }
                });
            }
        }, "ad-init").start();
    }

    private void fail(int errorCode) {
        initFailed = true;
        GDTLogger.e("ad init failed: " + errorCode);
        onInitFailed(errorCode);
    }

    /** False once init has failed; calls are then dropped. */
    protected boolean isAvailable() {
        return !initFailed;
    }

    protected boolean isDelegateReady() {
        return delegateReady;
    }

    protected void logUninitializedCall(String method) {
        GDTLogger.e("ad not initialized, call ignored: " + method);
    }
}
