/* Stand-in for the ad SDK's banner delegate interface (the SDK is not served). */
package com.qq.e.comm.pi;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;

public interface UBVI {
    void setRefresh(int refreshInterval);

    void destroy();

    String getAdNetWorkName();

    void fetchAd();

    void setLoadAdParams(LoadAdParams loadAdParams);

    void onWindowFocusChanged(boolean hasFocus);

    void setServerSideVerificationOptions(ServerSideVerificationOptions options);
}
