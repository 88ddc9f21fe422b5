/* Stand-in for the ad SDK's error table (the SDK is not served): turns an error code into an AdError. */
package com.qq.e.comm.util;

public class AdErrorConvertor {
    public static final int INIT_ERROR = 2001;
    public static final int SDK_NOT_STARTED = 2002;
    public static final int PARAM_ERROR = 4001;
    public static final int NO_AD = 5004;

    public static AdError formatErrorCode(int errorCode) {
        String message;
        switch (errorCode) {
            case INIT_ERROR:
                message = "init error: ad instance not initialized";
                break;
            case SDK_NOT_STARTED:
                message = "init error: ad SDK not started";
                break;
            case PARAM_ERROR:
                message = "parameter error: missing app id or placement id";
                break;
            case NO_AD:
                message = "no ad";
                break;
            default:
                message = "unknown error";
        }
        return new AdError(errorCode, message);
    }
}
