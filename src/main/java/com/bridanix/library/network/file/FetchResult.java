/*
 * Holds a code and message fixed at creation and data attached later; withData sets it on the same
 * object and returns it, so create(...).withData(...) reads as one chain.
 */
package com.bridanix.library.network.file;

/** Outcome of one request: code 4096 is success. */
public class FetchResult {
    public static final int SUCCESS = 4096;

    public final int code;
    public final String msg;
    /**
     * Null until withData is called.
     */
    public String data;

    private FetchResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static FetchResult create(int code, String msg) {
        return new FetchResult(code, msg);
    }

    public FetchResult withData(String data) {
        this.data = data;
        return this;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
