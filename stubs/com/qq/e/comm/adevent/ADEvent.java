/* Stand-in for the ad SDK's delegate event (the SDK is not served): a type and its parameters. */
package com.qq.e.comm.adevent;

public class ADEvent {
    /** Parameter: the error code (Integer). */
    public static final int NO_AD = 1;
    public static final int AD_RECEIVED = 2;
    public static final int AD_EXPOSED = 3;
    public static final int AD_CLICKED = 4;
    public static final int AD_CLOSED = 5;
    public static final int NEGATIVE_FEEDBACK = 6;
    /** Parameter: the reward map. */
    public static final int REWARD = 7;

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
