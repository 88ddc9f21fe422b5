/*
 * Uploader shared through a lazy Singleton: uploadEx runs logcat on a ThreadPool worker, posts the
 * dump as plain text to the trace domain plus PATH, and hands the outcome back through
 * mainHandler.
 */
package com.bridanix.library.base.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.base.net.DomainManager;
import com.bridanix.library.base.net.HttpPost;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.base.thread.ThreadPool;

import java.io.InputStream;

/** Uploads this process's Android log to the trace server. */
public class UploadLog {
    /**
     * Appended to the trace domain with no separator added.
     */
    static final String PATH = "uploadLog";

    private static final Singleton<UploadLog> SINGLETON = new Singleton<UploadLog>() {
        @Override
        protected UploadLog create() {
            return new UploadLog();
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadLog get() {
        return SINGLETON.get();
    }

    /** Calls back on the main thread: true only when the server answered 2xx. */
    public void uploadEx(Callback<Boolean> callback) {
        ThreadPool.get().execute(() -> {
            boolean ok;
            try {
                // Any exception from reading or posting ends here and becomes false.
                ok = HttpPost.post(DomainManager.getInstance().getTraceDomain() + PATH, "text/plain; charset=utf-8", readLog()).isOk();
            } catch (Exception e) {
                YyLog.e("UploadLog[uploadEx]: " + e);
                ok = false;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean result = ok;
            mainHandler.post(() -> callback.callback(result));
        });
    }

    /** The log lines of this process; empty when the log cannot be read. */
    private byte[] readLog() {
        try {
            // -d dumps the buffered log and exits rather than following it; --pid keeps only lines
            // of this process.
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "--pid=" + Process.myPid()});
            try (InputStream in = logcat.getInputStream()) {
                return HttpPost.readAll(in);
            }
        } catch (Exception e) {
            YyLog.e("UploadLog[readLog]: " + e);
        }
        // An empty body is still posted, so an upload can succeed with no log text.
        return new byte[0];
    }
}
