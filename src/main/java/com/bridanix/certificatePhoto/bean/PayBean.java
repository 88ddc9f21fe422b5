/*
 * Serializable public-field record of a payment's type, returned status and price values; it holds
 * no logic.
 */
package com.bridanix.certificatePhoto.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    public int payType;// 支付标识
    public int Status;// 返回状态
    public String price;
    public String Wnum;
    public String Wprice;
    public int stype;

}
