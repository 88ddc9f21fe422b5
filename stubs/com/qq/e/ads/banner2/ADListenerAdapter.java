/*
 * Stand-in for the ad SDK's banner event adapter (the SDK is not served): turns the delegate's
 * no-ad event into a call on the banner listener, and holds the negative-feedback and reward
 * listeners that are set on the banner.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdErrorConvertor;

class ADListenerAdapter implements ADListener {

    private final UnifiedBannerADListener listener;
    private volatile NegativeFeedbackListener negativeFeedbackListener;
    private volatile ADRewardListener adRewardListener;

    ADListenerAdapter(UnifiedBannerADListener listener) {
        this.listener = listener;
    }

    void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
        negativeFeedbackListener = listener;
    }

    void setAdRewardListener(ADRewardListener listener) {
        adRewardListener = listener;
    }

    @Override
    public void onADEvent(ADEvent event) {
        if (event.getType() == ADEvent.NO_AD && listener != null) {
            listener.onNoAD(AdErrorConvertor.formatErrorCode((Integer) event.getParas()[0]));
        }
    }
}
