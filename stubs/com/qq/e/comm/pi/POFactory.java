/* Stand-in for the ad SDK's delegate factory interface (the SDK is not served). */
package com.qq.e.comm.pi;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.hybrid.HybridADListener;
import com.qq.e.ads.hybrid.HybridADSetting;
import com.qq.e.comm.adevent.ADListener;

public interface POFactory {
    UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId,
                                      String posId, String convertString, ADListener listener);

    HADI getHybridAD(HybridADSetting setting, HybridADListener listener);
}
