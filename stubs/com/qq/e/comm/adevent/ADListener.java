/* Stand-in for the ad SDK's delegate event listener (the SDK is not served). */
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
