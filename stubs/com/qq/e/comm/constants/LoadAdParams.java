/* Stand-in for the ad SDK's load parameters (the SDK is not served): the user the ad is loaded for. */
package com.qq.e.comm.constants;

public class LoadAdParams {
    private String loginOpenid;

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }
}
