/* Stand-in for the ad SDK's banner listener (the SDK is not served). */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);
}
