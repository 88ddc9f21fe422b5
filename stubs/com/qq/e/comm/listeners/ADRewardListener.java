/* Stand-in for the ad SDK's reward listener (the SDK is not served). */
package com.qq.e.comm.listeners;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
