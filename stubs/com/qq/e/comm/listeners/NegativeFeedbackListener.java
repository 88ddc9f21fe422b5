/* Stand-in for the ad SDK's negative-feedback listener (the SDK is not served). */
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
}
