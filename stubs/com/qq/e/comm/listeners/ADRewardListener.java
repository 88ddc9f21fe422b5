/* Stand-in for the ad SDK's reward listener (the SDK is not served). */
package com.qq.e.comm.listeners;

public interface ADRewardListener {
}
