/*
 * Hands TipModel2's title, content, bitmapPath and its own button list to BaseTipDialog with
 * VERTICAL orientation, so each button fills the width.
 */
package com.bridanix.library.commonui.tip;

import android.content.Context;
import android.widget.LinearLayout;

import com.bridanix.library.base.iml.Callback2;

/** Shows a TipModel2: its buttons stacked, in list order. */
public class TipDialog2 extends BaseTipDialog {
    public TipDialog2(Context context, TipModel2 model, Callback2<Integer, String> callback) {
        super(context, model.getTitle(), model.getContent(), model.getBitmapPath(),
                model.getButtons(), LinearLayout.VERTICAL, callback);
    }
}
