/*
 * Both loaders share the generic load: a FileHttp is built for the named file under the OSS domain
 * with type AD, and the text it delivers is parsed by fastjson into the requested model class.
 */
package com.bridanix.library.commonui.tip;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bridanix.library.base.YyInter;
import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.base.net.DomainManager;
import com.bridanix.library.network.file.FileDataProvider;
import com.bridanix.library.network.file.FileHttp;
import com.bridanix.library.network.file.FileHttpType;
import com.bridanix.library.network.file.FileSourceConfig;

/** Reads the tips from the ad-config files on the OSS server; no data gives null, on the main thread. */
public class TipHelper {
    /**
     * File names looked up under the OSS domain's AD source; tip.json holds a TipModel and
     * tip2.json a TipModel2.
     */
    private static final String TIP_FILE = "tip.json";
    private static final String TIP2_FILE = "tip2.json";

    public static void loadData(Callback<TipModel> callback) {
        load(TIP_FILE, TipModel.class, callback);
    }

    public static void loadData2(Callback<TipModel2> callback) {
        load(TIP2_FILE, TipModel2.class, callback);
    }

    private static <T> void load(String fileName, Class<T> type, Callback<T> callback) {
        FileDataProvider provider = new FileHttp(YyInter.application,
                new FileSourceConfig(DomainManager.getInstance().getOssDomain(), FileHttpType.AD, fileName));
        // TextUtils.isEmpty covers both null and "", so either skips parsing.
        provider.load(data -> callback.callback(TextUtils.isEmpty(data) ? null : JSON.parseObject(data, type)));
    }
}
