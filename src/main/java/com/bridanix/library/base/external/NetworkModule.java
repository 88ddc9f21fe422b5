/*
 * Download module reached through BaseExternal: each map entry is fetched over HttpURLConnection
 * on the calling thread and streamed to its file, one after another. An entry that fails is
 * logged, its file removed and its path left out, so the list may hold fewer paths than the map.
 */
package com.bridanix.library.base.external;

import android.os.Bundle;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.net.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/** syncDownload: a Map url → local path; downloads each, data is a Bundle listing the written paths under "paths". */
class NetworkModule implements BaseExternal.Module {

    @Override
    @SuppressWarnings("unchecked")
    public Response obtain(Request request) {
        // Other actions give null, which syncObtain returns unchanged.
        if (!"syncDownload".equals(request.action)) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<>();
        // An empty map yields a Response whose "paths" list is empty.
        for (Map.Entry<String, String> entry : ((Map<String, String>) request.args).entrySet()) {
            if (download(entry.getKey(), new File(entry.getValue()))) {
                paths.add(entry.getValue());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("paths", paths);
        return new Response(bundle);
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            connection.setConnectTimeout(3000);
            // Only status 200 counts; any other code returns false before the target file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            YyLog.e("NetworkModule[download]: " + url + " e:" + e);
            // Removes a partly written file so a failed URL leaves no truncated download behind.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
