/* Stand-in for the ad SDK's hybrid ad interface (the SDK is not served). */
package com.qq.e.comm.pi;

public interface HADI {
    void loadUrl(String url);
}
