/*
 * The files of one upload field and their upload to the customer-service server. Every change
 * (added, uploaded, failed, retried, removed, picker failure) runs the listeners; a listener added
 * twice is kept once. A read failure is final; a server refusal (4xx) is too, other failures can
 * be retried.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bridanix.library.base.net.HttpPost;
import com.bridanix.library.base.net.ServerSetting;
import com.bridanix.library.base.thread.ThreadPool;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Upload results are applied to the item and announced inside tasks posted to the main looper,
 * while reading and sending run on ThreadPool, so listeners see each result on the main thread.
 */
public final class A2uiUploadController {
    /**
     * Not used as written: each upload passes it through ServerSetting.resolve before opening the
     * connection.
     */
    static final String UPLOAD_URL = "https://kf.appdomain.example/webapi/sdk/upload";

    final List<A2uiUploadItem> items = new ArrayList<>();
    /**
     * Controller-level error, separate from each item's: onPickFailed sets it, and addItem resets
     * it to 0, meaning no error.
     */
    int errorResId;
    private final Context context;
    private final boolean editable;
    private final List<Runnable> listeners = new ArrayList<>();

    public A2uiUploadController(Context context, boolean editable) {
        // Only the application context is kept, so a background upload holds no activity.
        this.context = context.getApplicationContext();
        this.editable = editable;
    }

    void addListener(Runnable listener) {
        // contains uses equals, so the same Runnable added twice runs once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    boolean isEditable() {
        return editable;
    }

    void onPickFailed() {
        errorResId = R.string.ysf_a2ui_pick_failed;
        notifyChanged();
    }

    /** Adds a picked file and starts its upload. */
    public void addItem(Uri uri, String name, String mimeType) {
        A2uiUploadItem item = new A2uiUploadItem(uri, name, mimeType);
        items.add(item);
        // Clearing needs no notify of its own, because upload announces the new item right after.
        errorResId = 0;
        upload(item);
    }

    void retryUpload(A2uiUploadItem item) {
        upload(item);
    }

    /**
     * Items do not override equals, so this removes that exact object; an upload still running for
     * it is not stopped, and its result still notifies.
     */
    void removeItem(A2uiUploadItem item) {
        items.remove(item);
        notifyChanged();
    }

    private void upload(A2uiUploadItem item) {
        // Status and error are reset and announced before the background task starts, so a retried
        // item shows "uploading" at once.
        item.status = "uploading";
        item.errorResId = 0;
        notifyChanged();
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.get().execute(() -> {
            byte[] body;
            // The whole file is read into memory first; a read failure ends the task with
            // read_failed and retryable false.
            try (InputStream in = context.getContentResolver().openInputStream(item.getUri())) {
                body = HttpPost.readAll(in);
            } catch (IOException | RuntimeException e) {
                AbsUnicornLog.e("A2uiUpload", "read failed: " + item.getUri(), e);
                main.post(() -> finish(item, R.string.ysf_a2ui_read_failed, false));
                return;
            }
            int code;
            try {
                // The body is the raw file bytes, with the item's MIME type as Content-Type.
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.resolve(UPLOAD_URL)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", item.getMimeType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                code = connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                AbsUnicornLog.e("A2uiUpload", "upload failed: " + item.getUri(), e);
                // A network failure becomes code -1, and -1 / 100 is 0, so the check below treats
                // it like a 5xx.
                code = -1;
            }
            // Copied because code is assigned on two paths and the lambda needs an effectively
            // final value.
            int result = code;
            main.post(() -> {
                // Integer division picks the class: 201 / 100 = 2 succeeds; 413 / 100 = 4 fails
                // for good; 503 and -1 fail with retryable true; each of these leaves errorResId
                // at 0.
                if (result / 100 == 2) {
                    item.status = "done";
                    notifyChanged();
                } else {
                    finish(item, 0, result / 100 != 4);
                }
            });
        });
    }

    private void finish(A2uiUploadItem item, int errorResId, boolean retryable) {
        item.status = "error";
        item.errorResId = errorResId;
        item.retryable = retryable;
        notifyChanged();
    }

    private void notifyChanged() {
        // Iterates a copy so a listener may add or remove listeners while it runs.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public static final class A2uiUploadItem {
        final String name;
        private final Uri uri;
        private final String mimeType;
        /** "uploading", "done" or "error". */
        String status = "uploading";
        int errorResId;
        boolean retryable;

        A2uiUploadItem(Uri uri, String name, String mimeType) {
            this.uri = uri;
            this.name = name;
            // A null type falls back to application/octet-stream, which becomes the Content-Type
            // header.
            this.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        }

        Uri getUri() {
            return uri;
        }

        String getMimeType() {
            return mimeType;
        }
    }
}
