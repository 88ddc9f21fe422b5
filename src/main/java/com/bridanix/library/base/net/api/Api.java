/*
 * Client for the service API: api() wraps an ApiModel, setApiConverter retypes that same instance,
 * and async posts the model's JSON body on a ThreadPool worker. Every outcome, success or one
 * failure code, reaches the callback through the MAIN handler.
 */
package com.bridanix.library.base.net.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.net.DomainManager;
import com.bridanix.library.base.net.HttpPost;
import com.bridanix.library.base.thread.ThreadPool;

import java.nio.charset.StandardCharsets;

/**
 * Posts an ApiModel's JSON body to the service domain + its path. The reply is
 * {"code":..,"msg":"..","data":..}; its data goes through the converter.
 */
public class Api<T> {
    /** No reply could be had (connection or I/O failure). */
    public static final int ERROR_NETWORK = -1;
    /** The reply could not be read or converted. */
    public static final int ERROR_PARSE = -2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiModel model;
    private ApiConverter<T> converter;

    private Api(ApiModel model) {
        this.model = model;
    }

    public static Api<String> api(ApiModel model) {
        return new Api<>(model);
    }

    @SuppressWarnings("unchecked")
    public <R> Api<R> setApiConverter(ApiConverter<R> converter) {
        // No new Api is made; the cast only changes the type parameter, so call it before async.
        Api<R> api = (Api<R>) this;
        api.converter = converter;
        return api;
    }

    /** Runs the call off the main thread and answers on the main thread. */
    public void async(ApiCallback<T> callback) {
        ThreadPool.get().execute(() -> call(callback));
    }

    @SuppressWarnings("unchecked")
    private void call(ApiCallback<T> callback) {
        // One leading slash is dropped, so "/a/b" and "a/b" give the same URL under the service
        // domain.
        String path = model.path.startsWith("/") ? model.path.substring(1) : model.path;
        HttpPost reply;
        try {
            reply = HttpPost.post(DomainManager.getInstance().getServiceDomain() + path,
                    "application/json; charset=utf-8", model.jsonBody.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            YyLog.e("Api[" + model.name + "]: " + e);
            MAIN.post(() -> callback.onFail(ERROR_NETWORK, String.valueOf(e)));
            return;
        }
        if (!reply.isOk()) {
            // The HTTP status is the error code, for example 500 with msg "http 500", distinct
            // from the negative ERROR_ codes.
            MAIN.post(() -> callback.onFail(reply.code, "http " + reply.code));
            return;
        }
        try {
            JSONObject object = JSON.parseObject(reply.body);
            Object data = object.get("data");
            // A string data passes as is, while an object or array is written back to JSON text
            // for the converter.
            String json = data == null ? null : data instanceof String ? (String) data : JSON.toJSONString(data);
            // With no converter the text is returned as T, which fits Api<String> from api();
            // absent or null data gives a null result yet still counts as success.
            T result = data == null ? null : converter == null ? (T) json : converter.convert(json);
            String msg = object.getString("msg");
            MAIN.post(() -> callback.onSuccess(result, msg, reply.body));
        } catch (Exception e) {
            YyLog.e("Api[" + model.name + "]: " + e);
            MAIN.post(() -> callback.onFail(ERROR_PARSE, String.valueOf(e)));
        }
    }
}
