/*
 * Hands TipModel's title, content and bitmapPath to BaseTipDialog together with a two-item list
 * built from the cancel and confirm labels; the image appears only when bitmapPath is non-empty.
 */
package com.bridanix.library.commonui.tip;

import android.content.Context;
import android.widget.LinearLayout;

import com.bridanix.library.base.iml.Callback2;

import java.util.Arrays;

/** Shows a TipModel: cancel (0) and confirm (1) side by side. */
public class TipDialog extends BaseTipDialog {
    public TipDialog(Context context, TipModel model, Callback2<Integer, String> callback) {
        super(context, model.getTitle(), model.getContent(), model.getBitmapPath(),
                Arrays.asList(model.getCancel(), model.getConfirm()), LinearLayout.HORIZONTAL, callback);
    }
}
