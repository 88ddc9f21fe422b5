/*
 * The small window near the top right; removeAccessDisWindow takes it away.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bridanix.certificatePhoto.R;

public class AccessDisWindowView extends FrameLayout {
    /**
     * Holds the layout params passed to setParams, kept together with this view.
     */
    private WindowManager.LayoutParams params;

    public AccessDisWindowView(Context context) {
        super(context);
        // Inflates with this view as the parent, so the layout's views become children of this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.access_dis_window_view, this);
    }

    /**
     * Stores the reference as given, so later changes to the same params object show through this
     * field.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }
}
