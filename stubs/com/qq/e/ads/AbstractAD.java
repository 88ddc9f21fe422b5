/*
 * Stand-in for the ad SDK's base class of full ads (the SDK is not served): a lite ad that can
 * also report an error after init, through the ad's onInitFailed on the main thread.
 */
package com.qq.e.ads;

public abstract class AbstractAD<T> extends LiteAbstractAD<T> {

    protected void reportError(final int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onInitFailed(errorCode);
            }
        });
    }
}
