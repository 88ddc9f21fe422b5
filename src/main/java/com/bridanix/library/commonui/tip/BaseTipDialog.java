/*
 * Fills the tip_dialog layout with the title, text, optional image and one Button per label;
 * TipDialog lays two labels in a row and TipDialog2 stacks a list, and each tap dismisses first,
 * then reports index and label.
 */
package com.bridanix.library.commonui.tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.certificatePhoto.R;
import com.bridanix.library.base.iml.Callback2;

import java.util.List;

/** The tip's title, text, image (from a local file) and buttons; a click closes it and reports. */
abstract class BaseTipDialog extends Dialog {

    BaseTipDialog(Context context, String title, String content, String bitmapPath, List<String> buttons,
                  int orientation, Callback2<Integer, String> callback) {
        super(context);
        // Needs to run before setContentView, as window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tip_dialog);
        ((TextView) findViewById(R.id.tip_title)).setText(title);
        ((TextView) findViewById(R.id.tip_content)).setText(content);
        ImageView image = findViewById(R.id.tip_image);
        if (TextUtils.isEmpty(bitmapPath)) {
            image.setVisibility(View.GONE);
        } else {
            // decodeFile gives null for an unreadable file, which leaves the view visible but
            // empty.
            image.setImageBitmap(BitmapFactory.decodeFile(bitmapPath));
        }
        LinearLayout box = findViewById(R.id.tip_buttons);
        box.setOrientation(orientation);
        for (int i = 0; i < buttons.size(); i++) {
            // Per-iteration copies, so each listener reports its own button.
            final int index = i;
            final String text = buttons.get(i);
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(v -> {
                dismiss();
                if (callback != null) callback.callback(index, text);
            });
            // In a row each button has width 0 and weight 1, so two buttons get half the width
            // each; stacked, each fills the width.
            box.addView(button, new LinearLayout.LayoutParams(
                    orientation == LinearLayout.HORIZONTAL ? 0 : LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
