/*
 * Supplies server addresses by key and hands a domain string to an external storage module. A
 * static block fills a shared map with five entries before any instance exists. Each getter on the
 * singleton resolves through getDomain, which reads only that map. cacheDomain sends a non-empty
 * string through BaseExternal.syncObtain to the yystorage module's saveToSp action, under file
 * netCache and key domain.
 */
package com.bridanix.library.base.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.singleton.Singleton;

import java.util.HashMap;

public class DomainManager {

    /**
     * Lookup keys for getDomain. A getter finds its entry only if its key matches, character for
     * character, the string put in the static block.
     */
    private static final String KEY_SERVICE_DOMAIN = "serviceUrl";
    private static final String KEY_TRACE_DOMAIN = "traceUrl";
    private static final String KEY_MQTT_DOMAIN = "mqttUrl";
    private static final String KEY_START_DOMAIN = "startUrl";
    private static final String KEY_OSS_DOMAIN = "ossUrl ";

    private static final String DOMAIN_SERVICE_URL = "https://wsv3.appdomain.example/";
    private static final String DOMAIN_TRACE_URL = "https://v5action.appdomain.example/action/";
    private static final String DOMAIN_MQTT_URL = "mqtt.appdomain.example:8883";
    private static final String DOMAIN_START_URL = "https://start.appdomain.example/";

    /**
     * Filled once in the static block and only read afterwards. Because it is a HashMap, a key
     * without an entry makes getDomain return null.
     */
    private static final HashMap<String, String> sDefaultDomainMap = new HashMap<>();

    private static final Singleton<DomainManager> SINGLETON = new Singleton<DomainManager>() {
        @Override
        protected DomainManager create() {
            return new DomainManager();
        }
    };

    public static DomainManager getInstance() {
        return SINGLETON.get();
    }

    static {
        sDefaultDomainMap.put(KEY_SERVICE_DOMAIN, DOMAIN_SERVICE_URL);
        sDefaultDomainMap.put(KEY_TRACE_DOMAIN, DOMAIN_TRACE_URL);
        sDefaultDomainMap.put(KEY_MQTT_DOMAIN, DOMAIN_MQTT_URL);
        sDefaultDomainMap.put(KEY_START_DOMAIN, DOMAIN_START_URL);
        sDefaultDomainMap.put(KEY_OSS_DOMAIN, "https://res.appdomain.example/");
    }

    /**
     * Private, so instances are obtained only through getInstance.
     */
    private DomainManager() {
    }

    private String getDomain(String key) {

        return sDefaultDomainMap.get(key);
    }

    /**
     * 存储域名
     *
     * @param domainInfo
     */
    public void cacheDomain(String domainInfo) {
        // Null or empty input is ignored, and nothing is sent to storage.
        if (!TextUtils.isEmpty(domainInfo)) {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", "netCache");
            bundle.putString("key", "domain");
            bundle.putString("value", domainInfo);
            // Synchronous call into the external storage module; the returned Response is
            // discarded.
            BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "saveToSp", bundle));
        }

    }

    /**
     * 获取Service域名
     *
     * @return 该类型域名
     */
    public String getServiceDomain() {
        // Resolved through getDomain against the static map, like every other getter here.
        return getDomain(KEY_SERVICE_DOMAIN);
    }

    /**
     * 上报信息服务器域名
     *
     * @return 该类型域名
     */
    public String getTraceDomain() {
        return getDomain(KEY_TRACE_DOMAIN);
    }

    /**
     * 获取mqtt服务器域名
     *
     * @return 该类型域名
     */
    public String getMqttDomain() {
        return getDomain(KEY_MQTT_DOMAIN);
    }

    /**
     * 获取Start域名
     *
     * @return 该类型域名
     */
    public String getStartDomain() {
        return getDomain(KEY_START_DOMAIN);
    }

    /**
     * 获取OSS域名
     *
     * @return 该类型域名
     */
    public String getOssDomain() {
        return getDomain(KEY_OSS_DOMAIN);
    }
}
