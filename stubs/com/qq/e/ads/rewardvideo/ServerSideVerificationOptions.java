/* Stand-in for the ad SDK's server-side reward verification options (the SDK is not served). */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private final String userId;

    public ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
