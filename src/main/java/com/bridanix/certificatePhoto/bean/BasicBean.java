/*
 * Serializable holder of device and app-build details; every field is public and mutable, with no
 * logic, so callers fill and read it directly.
 */
package com.bridanix.certificatePhoto.bean;

import java.io.Serializable;

public class BasicBean implements Serializable {

    public String androidid;
    public String phoneModel;// 手机型号
    public String androidver;// 手机安卓版本
    public int versionCode;// 版本号
    public String versionName;// 版本名称
    public int Channel;// 渠道
    public String uniqueId;
    public String IMEI;// IMEI码
    public String pKey;

}
