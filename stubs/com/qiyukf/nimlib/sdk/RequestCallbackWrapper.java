/* Stand-in for the customer-service SDK's request callback (not served): one answer per request. */
package com.qiyukf.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    /** code is 200 on success; otherwise result is empty and exception may tell why. */
    public abstract void onResult(int code, T result, Throwable exception);
}
