/* Stand-in for the customer-service SDK's media entry (not served): one picked file. */
package com.qiyukf.unicorn.mediaselect.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;

    public Item(Uri uri) {
        this.uri = uri;
    }
}
