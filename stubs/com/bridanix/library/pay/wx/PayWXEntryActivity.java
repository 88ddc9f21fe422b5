/*
 * Stand-in for the WeChat pay entry screen of the billing library: it closes at once and reports
 * that no payment was made (RESULT_CANCELED).
 */
package com.bridanix.library.pay.wx;

import android.app.Activity;
import android.os.Bundle;

public class PayWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
