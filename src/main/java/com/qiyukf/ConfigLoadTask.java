/*
 * Fetches the UI config JSON from the customer-service server on a worker thread and hands the
 * parsed config, or the failure, to its ConfigCallback on the main thread.
 */
package com.qiyukf;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.net.HttpPost;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.base.thread.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each execute call starts its own fetch, and that run posts either onSuccess or onFailure to the
 * callback on the main thread.
 */
final class ConfigLoadTask {
    static final String CONFIG_URL = "https://kf.appdomain.example/webapi/sdk/uiconfig.json";

    private final ConfigCallback callback;

    ConfigLoadTask(ConfigCallback callback) {
        this.callback = callback;
    }

    void execute() {
        // Built on the calling thread but bound to the main looper, so execute may be called from
        // any thread.
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.get().execute(() -> {
            int code = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.resolve(CONFIG_URL)).openConnection();
                try {
                    // code stays 0 when no response arrives; the catch uses that to tell a network
                    // failure from an HTTP status.
                    code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    String json;
                    try (InputStream in = connection.getInputStream()) {
                        json = new String(HttpPost.readAll(in), StandardCharsets.UTF_8);
                    }
                    UiConfig config = new UiConfig(JSON.parseObject(json));
                    main.post(() -> callback.onSuccess(config));
                } finally {
                    // Runs on success and failure alike, after the answer has been queued on the
                    // main thread.
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Example: a 404 reports 404, while a connect failure (code 0) or a parse failure
                // after a 200 both report -1.
                int failedCode = code == 0 || code == HttpURLConnection.HTTP_OK ? -1 : code;
                main.post(() -> callback.onFailure(failedCode, e));
            }
        });
    }
}
