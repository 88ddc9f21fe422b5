package com.bridanix.library.base.net.api;

/** Answer of an API call, on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T data, String msg, String originResponse);

    void onFail(int errorCode, String msg);
}
