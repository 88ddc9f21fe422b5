/*
 * Stand-in for the ad SDK's banner view (the SDK is not served): the view an app places. It builds
 * a UnifiedBannerAD with itself and forwards every call to it.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.IReward;
import com.qq.e.comm.pi.NFBI;

public class UnifiedBannerView extends FrameLayout implements NFBI, IReward {

    private final UnifiedBannerAD ad;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        ad = new UnifiedBannerAD(activity, this, appId, posId, listener);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        ad = new UnifiedBannerAD(activity, this, posId, listener);
    }

    public void loadAD() {
        ad.loadAD();
    }

    /** Seconds between banner refreshes. */
    public void setRefresh(int refreshInterval) {
        ad.setRefreshInterval(refreshInterval);
    }

    public void destroy() {
        ad.destroy();
    }

    public String getAdNetWorkName() {
        return ad.getAdNetWorkName();
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        ad.setLoadAdParams(loadAdParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        ad.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        ad.setNegativeFeedbackListener(listener);
    }

    @Override
    public void setRewardListener(ADRewardListener listener) {
        ad.setRewardListener(listener);
    }

    @Override
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        ad.setServerSideVerificationOptions(options);
    }
}
