/*
 * Hosts a hybrid ad whose delegate is built from the stored setting and listener, and forwards
 * loadUrl to that delegate. A one-shot latch is released both when the delegate is created and
 * when init fails. A loadUrl call made before the delegate is ready therefore waits on a
 * background thread for at most 30 seconds, then either forwards the URL or reports error 2001.
 */
package com.qq.e.ads.hybrid;

import android.content.Context;

import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.pi.HADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HybridAD extends AbstractAD<HADI> implements HADI {

    private HybridADSetting adSetting;
    private HybridADListener listener;
    /**
     * Starts at one and is released only once, so any later countDown calls have no effect.
     */
    private CountDownLatch loadLatch = new CountDownLatch(1);

    @Override
    protected HADI createDelegate(Context context, POFactory poFactory, String appId, String placementId,
                     String convertString) {
        // Uses only the stored setting and listener and ignores the appId and placement arguments,
        // which is why the constructor passes a fixed placement string.
        return poFactory.getHybridAD(adSetting, listener);
    }

    @Override
    protected void onDelegateCreated(HADI hybridADDelegate) {
        loadLatch.countDown();
    }

    @Override
    protected void onInitFailed(final int errorCode) {
        HybridADListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onError(AdErrorConvertor.formatErrorCode(errorCode));
        }
        // Releases waiting loadUrl threads at once instead of after the timeout; they then find no
        // ready delegate and report the error.
        loadLatch.countDown();
    }

    public HybridAD(Context context, HybridADSetting setting, HybridADListener listener) {
        // Assigned before init because createDelegate reads both fields.
        this.adSetting = setting;
        this.listener = listener;
        init(context, "NO_POS_ID");
    }

    @Override
    public void loadUrl(final String url) {
        if (!isAvailable()) {
            return;
        }
        if (!isDelegateReady()) {
            // wait up to 30 seconds for the delegate before loading
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The result of await is ignored, so a timeout and a release both lead to
                        // the readiness check below.
                        loadLatch.await(30, TimeUnit.SECONDS);
                        if (!isDelegateReady() || delegate == null) {
                            GDTLogger.e("初始化错误：广告实例未被初始化");
                            reportError(2001);
                            return;
                        }
                        delegate.loadUrl(url);
                    } catch (InterruptedException e) {
                        // An interrupt is handled the same way as a delegate that never became
                        // ready.
                        GDTLogger.e("初始化错误：广告实例未被初始化");
                        reportError(2001);
                    }
                }
            }).start();
            // The calling thread returns immediately; the URL is loaded, if at all, on the
            // background thread.
            return;
        }
        if (delegate != null) {
            delegate.loadUrl(url);
        } else {
            logUninitializedCall("loadUrl");
        }
    }

}
