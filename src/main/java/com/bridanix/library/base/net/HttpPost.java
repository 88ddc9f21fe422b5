/*
 * Wraps the status code and the reply body, decoded as UTF-8, of a single POST made through
 * HttpURLConnection; Api and UploadLog call it from ThreadPool workers, and readAll also serves
 * UploadLog for reading logcat output.
 */
package com.bridanix.library.base.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One blocking POST; the address goes through ServerSetting. */
public class HttpPost {
    public final int code;
    public final String body;

    private HttpPost(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isOk() {
        // Only 200 to 299 is ok, so 204 passes and 304 does not.
        return code >= 200 && code < 300;
    }

    public static HttpPost post(String url, String contentType, byte[] data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connect 5 s, read 10 s; running over either throws SocketTimeoutException to the
            // caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int code = connection.getResponseCode();
            // From 400 on getInputStream throws, so the error stream is read instead; it may be
            // null, which leaves the body empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] bytes = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    bytes = readAll(stream);
                }
            }
            return new HttpPost(code, new String(bytes, StandardCharsets.UTF_8));
        } finally {
            // Runs whether the result was built or an exception escaped, releasing the connection
            // either way.
            connection.disconnect();
        }
    }

    /** Reads a stream to its end, as API 21 can (InputStream.readAllBytes needs API 33). */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
