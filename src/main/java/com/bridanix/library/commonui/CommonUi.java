/*
 * Shows tip dialogs whose content comes from TipHelper, gated by a ShowStrategy. Each entry point
 * first asks the strategy isShowDialog, then hands TipHelper a callback that drops the result if
 * the context or model is null. Without an image URL the dialog is shown at once. With one, the
 * image is first fetched into a local File through the Glide request chain, and its path is set on
 * the model before showing. strategy.showed() runs only after a dialog is shown, so a failed image
 * load leaves the strategy unmarked. The two families mirror each other and differ only in model,
 * loader and dialog class.
 */
package com.bridanix.library.commonui;

import com.bumptech.glide.request.target.Target;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bridanix.library.base.iml.Callback2;
import com.bridanix.library.commonui.tip.EveryTimeShowStrategy;
import com.bridanix.library.commonui.tip.ShowStrategy;
import com.bridanix.library.commonui.tip.TipDialog;
import com.bridanix.library.commonui.tip.TipDialog2;
import com.bridanix.library.commonui.tip.TipHelper;
import com.bridanix.library.commonui.tip.TipModel;
import com.bridanix.library.commonui.tip.TipModel2;

import java.io.File;

@Keep
public class CommonUi {

    /**
     * Builds and shows the dialog at once; the click callback is passed straight into it.
     */
    private static void showDialog(Context context, TipModel model, Callback2<Integer, String> callback) {
        TipDialog dialog = new TipDialog(context, model, callback);
        dialog.show();
    }

    private static void showDialog2(Context context, TipModel2 model, Callback2<Integer, String> callback) {
        TipDialog2 dialog = new TipDialog2(context, model, callback);
        dialog.show();
    }

    /**
     * 一直显示对话框
     *
     * @param context  context
     * @param callback 点击回调
     */
    @Keep
    public static void showTipDlg(Context context, Callback2<Integer, String> callback) {
        // Delegates to the strategy overload, with a new EveryTimeShowStrategy as the gate.
        showTipDlg(context, new EveryTimeShowStrategy(), callback);
    }

    /**
     * 一直显示对话框
     *
     * @param context  context
     * @param callback 点击回调
     */
    @Keep
    public static void showTipDlg2(Context context, Callback2<Integer, String> callback) {
        showTipDlg2(context, new EveryTimeShowStrategy(), callback);
    }

    /**
     * 根据策略显示对话框
     *
     * @param context  context
     * @param callback 点击回调
     * @param strategy 显示策略
     */
    @Keep
    public static void showTipDlg(Context context, ShowStrategy strategy, Callback2<Integer, String> callback) {
        // Checked before any data is requested, so a suppressed dialog costs no TipHelper load.
        if (!strategy.isShowDialog()) return;
        TipHelper.loadData(model -> {
            // A null context or a missing model shows nothing and does not mark the strategy.
            if (context == null || model == null) {
                return;
            }
            // A null or empty image URL means a text-only dialog that needs no download.
            if (TextUtils.isEmpty(model.getImg())) {
                showDialog(context, model, callback);
                strategy.showed();
            } else {
                // 先下载图片到本地文件，再显示对话框
                Glide.with(context).downloadOnly()
                        .load(model.getImg())
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object source, Target<File> target, boolean isFirstResource) {
                                // On failure no dialog is shown and showed() is not called.
                                // Returning false leaves further failure handling to the request
                                // itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object source, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                // The dialog reads this local path, so it must be set before
                                // showDialog; showed() follows only once the dialog is up.
                                model.setBitmapPath(resource.getAbsolutePath());
                                showDialog(context, model, callback);
                                strategy.showed();
                                return false;
                            }
                        }).preload();
            }

        });

    }

    /**
     * 根据策略显示对话框
     *
     * @param context  context
     * @param callback 点击回调
     * @param strategy 显示策略
     */
    @Keep
    public static void showTipDlg2(Context context, ShowStrategy strategy, Callback2<Integer, String> callback) {
        // Same gate and flow as showTipDlg, but using loadData2, TipModel2 and TipDialog2.
        if (!strategy.isShowDialog()) return;
        TipHelper.loadData2(model -> {
            if (context == null || model == null) {
                return;
            }
            if (TextUtils.isEmpty(model.getImg())) {
                showDialog2(context, model, callback);
                strategy.showed();
            } else {
                // 先下载图片到本地文件，再显示对话框
                Glide.with(context).downloadOnly()
                        .load(model.getImg())
                        .listener(new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object source, Target<File> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(File resource, Object source, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                // As in showTipDlg, the path is set before the dialog is built,
                                // and the strategy is marked only after it is shown.
                                model.setBitmapPath(resource.getAbsolutePath());
                                showDialog2(context, model, callback);
                                strategy.showed();
                                return false;
                            }
                        }).preload();
            }

        });

    }
}
