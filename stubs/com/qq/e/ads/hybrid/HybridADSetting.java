/* Stand-in for the ad SDK's hybrid page options (the SDK is not served); the stand-in page takes none. */
package com.qq.e.ads.hybrid;

public class HybridADSetting {
}
