/* Stand-in for the ad SDK's reward interface (the SDK is not served). */
package com.qq.e.comm.pi;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;

public interface IReward {
    void setRewardListener(ADRewardListener listener);

    void setServerSideVerificationOptions(ServerSideVerificationOptions options);
}
