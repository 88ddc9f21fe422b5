/* Stand-in for the ad SDK's delegate event (the SDK is not served): a type and its parameters. */
package com.qq.e.comm.adevent;

public class ADEvent {
    /** Parameter: the error code (Integer). */
    public static final int NO_AD = 1;

    private final int type;
    private final Object[] paras;

    public ADEvent(int type, Object... paras) {
        this.type = type;
        this.paras = paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }
}
