/*
 * Stand-in for the customer-service SDK's chat window (not served): a plain screen showing the
 * user info the app stored for customer service. No chat service is rebuilt.
 */
package com.qiyukf.unicorn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.library.kf.KfUserInfoStore;

public class ServiceWindowActivity extends Activity {
    TextView userInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ysf_service_window_title);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        userInfoView = new TextView(this);
        userInfoView.setText(KfUserInfoStore.getUserInfo());
        content.addView(userInfoView);
        TextView noChat = new TextView(this);
        noChat.setText(R.string.ysf_service_no_chat);
        content.addView(noChat);
        setContentView(content);
    }
}
