package com.bridanix.library.base.net;

import android.text.TextUtils;

/**
 * The setting that points the server addresses at another server: when the system property
 * {@code server.url} is set (such as http://localhost:8080/), an address keeps its path and takes
 * the scheme, host and port of that setting.
 */
public class ServerSetting {
    public static final String PROPERTY = "server.url";

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int pathStart = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart + 1);
        return (server.endsWith("/") ? server : server + "/") + path;
    }
}
