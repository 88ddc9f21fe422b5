/* Stand-in for the ad SDK's hybrid ad listener (the SDK is not served). */
package com.qq.e.ads.hybrid;

import com.qq.e.comm.util.AdError;

public interface HybridADListener {
    void onError(AdError error);

    /** The page for this URL was shown. */
    void onPageShow(String url);
}
