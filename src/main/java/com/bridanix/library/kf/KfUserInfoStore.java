/*
 * Keeps one user-info string in storage reached through BaseExternal.syncObtain calls to the
 * yystorage module. getUserInfo issues getToSp and saveUserInfo issues saveToSp. Both use file
 * KfUserInfo and key KfUserInfoKey, so the two methods must keep these names in step.
 */
package com.bridanix.library.kf;

import android.os.Bundle;
import android.text.TextUtils;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;

public class KfUserInfoStore {

    private static final String FILE_NAME = "KfUserInfo";
    private static final String KEY_USER_INFO = "KfUserInfoKey";

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    public static String getUserInfo() {
        Bundle args = new Bundle();
        args.putString("fileName", FILE_NAME);
        args.putString("key", KEY_USER_INFO);
        args.putString("defaultValue", "");

        Response response = BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "getToSp", args));
        // A null response and an empty stored value both become "", so callers never receive null.
        if (response == null) {
            return "";
        }

        // The cast assumes the storage module puts the value into data as a String.
        String userInfo = (String) response.data;
        if (TextUtils.isEmpty(userInfo)) {
            return "";
        }

        return userInfo;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo 用户信息
     */
    public static void saveUserInfo(String userInfo) {
        Bundle args = new Bundle();
        args.putString("fileName", FILE_NAME);
        args.putString("key", KEY_USER_INFO);
        // A null userInfo is passed on unchanged, and the Response from the save is discarded.
        args.putString("value", userInfo);

        BaseExternal.syncObtain(Request.newInstance("com.bridanix.library.yystorage", "saveToSp", args));
    }
}
