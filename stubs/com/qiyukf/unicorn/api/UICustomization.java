/* Stand-in for the customer-service SDK (not served): the app's look settings for its screens. */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public int hyperLinkColorLeft;
    public int hyperLinkColorRight;
}
