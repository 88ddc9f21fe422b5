/* Stand-in for the ad SDK's negative-feedback interface (the SDK is not served). */
package com.qq.e.comm.pi;

import com.qq.e.comm.listeners.NegativeFeedbackListener;

public interface NFBI {
    void setNegativeFeedbackListener(NegativeFeedbackListener listener);
}
