/*
 * Wraps a banner ad delegate obtained from the POFactory and forwards settings, load requests and
 * lifecycle calls to it once it exists. The refresh interval, load parameters and server-side
 * verification options are kept in fields, so values set before the delegate exists are reapplied
 * in onDelegateCreated. loadAD calls made before the delegate is ready are counted and replayed at
 * that point. All delegate callbacks go through the single ADListenerAdapter built in the private
 * constructor, which also holds the negative-feedback and reward listeners set later.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IReward;
import com.qq.e.comm.pi.NFBI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.UBVI;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.concurrent.atomic.AtomicInteger;

class UnifiedBannerAD extends LiteAbstractAD<UBVI> implements NFBI, IReward {

    private UnifiedBannerView bannerView;
    private UnifiedBannerADListener listener;
    private int refreshInterval = 30;
    /**
     * Number of loadAD calls made while the delegate was not ready; onDelegateCreated drains it.
     */
    private AtomicInteger pendingLoadCount = new AtomicInteger(0);
    private LoadAdParams loadAdParams = null;
    private final ADListenerAdapter listenerAdapter;

    private volatile ServerSideVerificationOptions serverSideVerificationOptions;

    UnifiedBannerAD(Activity activity, UnifiedBannerView bannerView, String appId,
                    String posId, UnifiedBannerADListener listener) {
        // Runs first so bannerView, listener and listenerAdapter are assigned before init, since
        // createDelegate reads bannerView and listenerAdapter.
        this(bannerView, listener);
        init(activity, appId, posId);
    }

    UnifiedBannerAD(Activity activity, UnifiedBannerView bannerView, String placementId, UnifiedBannerADListener listener) {
        this(bannerView, listener);
        init(activity, placementId);
    }

    private UnifiedBannerAD(UnifiedBannerView bannerView, UnifiedBannerADListener listener) {
        this.listener = listener;
        this.bannerView = bannerView;
        listenerAdapter = new ADListenerAdapter(this.listener);
    }

    @Override
    protected UBVI createDelegate(Context context, POFactory poFactory, String appId, String placementId, String convertString) {
        // The cast holds because both public constructors hand an Activity to init.
        return poFactory.getUnifiedBannerViewDelegate(this.bannerView, (Activity) context,
                appId, placementId, convertString, listenerAdapter);
    }

    @Override
    protected void onDelegateCreated(UBVI bannerViewDelegate) {
        // Reuses the setters so the stored values, including ones set before creation, reach the
        // delegate whenever the delegate field is set.
        setRefreshInterval(refreshInterval);
        setLoadAdParams(loadAdParams);
        bannerViewDelegate.setServerSideVerificationOptions(serverSideVerificationOptions);
        // replay the loads requested before the delegate was ready
        while (pendingLoadCount.getAndDecrement() > 0) {
            loadAD();
        }
    }

    @Override
    protected void onInitFailed(int errorCode) {
        // Reading the field once makes the null check and the callback use the same listener.
        UnifiedBannerADListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onNoAD(AdErrorConvertor.formatErrorCode(errorCode));
        }
    }

    void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        if (this.delegate != null) {
            this.delegate.setRefresh(refreshInterval);
        }
    }

    void destroy() {
        if (this.delegate != null) {
            this.delegate.destroy();
        } else {
            logUninitializedCall("destroy");
        }
    }

    public String getAdNetWorkName() {
        if (this.delegate != null) {
            return this.delegate.getAdNetWorkName();
        } else {
            logUninitializedCall("getAdNetWorkName");
            // Callers get null instead of a network name when no delegate exists.
            return null;
        }
    }

    void loadAD() {
        // When isAvailable is false the request is dropped, not queued.
        if (!isAvailable()) {
            return;
        }
        if (!isDelegateReady()) {
            // Deferred rather than lost; onDelegateCreated replays one fetch per increment.
            this.pendingLoadCount.incrementAndGet();
        } else if (this.delegate != null) {
            this.delegate.fetchAd();
        } else {
            logUninitializedCall("loadAD");
        }
    }

    void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
        if (this.delegate != null) {
            this.delegate.setLoadAdParams(loadAdParams);
        }
    }

    void onWindowFocusChanged(boolean hasFocus) {
        if (this.delegate != null) {
            this.delegate.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        this.listenerAdapter.setNegativeFeedbackListener(listener);
    }

    @Override
    public void setRewardListener(ADRewardListener listener) {
        this.listenerAdapter.setAdRewardListener(listener);
    }

    @Override
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        // Stored even without a delegate so onDelegateCreated can pass it on; the field is
        // volatile so other threads see the latest value.
        this.serverSideVerificationOptions = options;
        if (this.delegate != null) {
            this.delegate.setServerSideVerificationOptions(options);
        }
    }

}
