/* Stand-in for the customer-service SDK (not served): the options the app starts it with. */
package com.qiyukf.unicorn.api;

public class UnicornOptions {
    public UICustomization uiCustomization;
    public UnicornImageLoader imageLoader;
}
