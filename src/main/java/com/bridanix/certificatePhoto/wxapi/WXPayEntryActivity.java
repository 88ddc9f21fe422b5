/*
 * Adds no code; all of its behavior comes from the inherited PayWXEntryActivity.
 */
package com.bridanix.certificatePhoto.wxapi;

import com.bridanix.library.pay.wx.PayWXEntryActivity;

public class WXPayEntryActivity extends PayWXEntryActivity {

}
