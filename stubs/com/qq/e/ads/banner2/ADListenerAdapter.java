/*
 * Stand-in for the ad SDK's banner event adapter (the SDK is not served): turns the delegate's
 * events into calls on the banner listener, the negative-feedback listener and the reward listener.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.Map;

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
    @SuppressWarnings("unchecked")
    public void onADEvent(ADEvent event) {
        NegativeFeedbackListener feedback = negativeFeedbackListener;
        ADRewardListener reward = adRewardListener;
        switch (event.getType()) {
            case ADEvent.NO_AD:
                if (listener != null) listener.onNoAD(AdErrorConvertor.formatErrorCode((Integer) event.getParas()[0]));
                break;
            case ADEvent.AD_RECEIVED:
                if (listener != null) listener.onADReceive();
                break;
            case ADEvent.AD_EXPOSED:
                if (listener != null) listener.onADExposure();
                break;
            case ADEvent.AD_CLICKED:
                if (listener != null) listener.onADClicked();
                break;
            case ADEvent.AD_CLOSED:
                if (listener != null) listener.onADClosed();
                break;
            case ADEvent.NEGATIVE_FEEDBACK:
                if (feedback != null) feedback.onComplainSuccess();
                break;
            case ADEvent.REWARD:
                if (reward != null) reward.onReward((Map<String, Object>) event.getParas()[0]);
                break;
            default:
                break;
        }
    }
}
