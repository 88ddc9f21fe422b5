/*
 * Renders an upload field as a vertical stack: an optional label, a flow grid of thumbnail tiles,
 * an optional description and a red error line. The grid is rebuilt from the controller's item
 * list whenever the controller runs its listeners, and the caller's notify callback runs just
 * before each rebuild. Each tile shows its item's state: a spinner while uploading, error text
 * with an optional retry when failed, or a preview on click when done. A trailing add tile opens
 * the media picker while the item count is below the limit. Listener registration follows window
 * attach and detach.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.A2uiElement;
import com.qiyukf.A2uiUploadLimit;
import com.qiyukf.ColorResolver;
import com.qiyukf.ImageLoader;
import com.qiyukf.UiConfigManager;
import com.qiyukf.unicorn.R;

final class A2uiAttachmentLayout extends LinearLayout {

    private final A2uiUploadController controller;
    private final boolean readOnly;
    /**
     * True when the element has a non-empty "style" string; it paints each tile's photo frame
     * white.
     */
    private final boolean styled;
    private final A2uiOptionFlowLayout grid;
    private final TextView errorText;
    /**
     * Built from the same element; its maxCount decides whether the add tile appears, and it is
     * handed to the picker.
     */
    private final A2uiUploadLimit uploadLimit;
    private final String addContentDescription;

    A2uiAttachmentLayout(Context context, A2uiElement element, String label, String addContentDescription,
                         String description, A2uiUploadController controller,
                         boolean readOnly, Runnable notifyListener) {
        super(context);
        setOrientation(VERTICAL);
        this.controller = controller;
        this.readOnly = readOnly;
        this.styled = !StringUtils.isEmpty(element.getString("style"));
        this.uploadLimit = new A2uiUploadLimit(element);
        // An empty description falls back to the generic upload string, so the add tile always
        // gets a spoken label.
        this.addContentDescription = addContentDescription.length() > 0
                ? addContentDescription : context.getString(R.string.ysf_a2ui_upload);
        if (label.length() > 0) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            addView(labelView);
        }
        grid = new A2uiOptionFlowLayout(context);
        grid.setLineGap(dpToPx(8));
        addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (description.length() > 0) {
            TextView descriptionView = new TextView(context);
            descriptionView.setText(description);
            addView(descriptionView);
        }
        errorText = new TextView(context);
        errorText.setTextColor(Color.rgb(245, 34, 45));
        errorText.setTextSize(12);
        addView(errorText);
        // Wraps the caller's callback so the caller is notified before the tiles are rebuilt. It
        // is kept in a field so the same instance can be removed on detach.
        refreshListener = () -> runAndRefresh(notifyListener);
        controller.addListener(refreshListener);
        // Builds the initial tiles without waiting for a controller event.
        refreshItems();
    }

    private final Runnable refreshListener;

    private void runAndRefresh(Runnable notifyListener) {
        notifyListener.run();
        refreshItems();
    }

    /**
     * Discards every tile and recreates them from controller.items, so a tile never keeps stale
     * state. For example, with maxCount 3, two items give two tiles plus the add tile, while three
     * items give no add tile. The error line is hidden in read-only mode or when errorResId is 0,
     * and its text is set only for a nonzero id.
     */
    private void refreshItems() {
        grid.removeAllViews();
        for (A2uiUploadController.A2uiUploadItem item : controller.items) {
            addItemView(item);
        }
        if (controller.items.size() < uploadLimit.maxCount) {
            addAddButton();
        }
        errorText.setVisibility(readOnly || controller.errorResId == 0 ? GONE : VISIBLE);
        if (controller.errorResId != 0) {
            errorText.setText(controller.errorResId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on attach and refreshes at once, which also runs the caller's callback, so
        // changes made while detached are shown.
        controller.addListener(refreshListener);
        refreshListener.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the controller stops rebuilding a view that is off screen.
        controller.removeListener(refreshListener);
        super.onDetachedFromWindow();
    }

    private int dpToPx(int dp) {
        return DensityUtils.dpToPx(getContext(), dp);
    }

    private void addItemView(A2uiUploadController.A2uiUploadItem item) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.ysf_item_loading_unloading_confirm, grid, false);
        itemView.setOrientation(VERTICAL);
        if (styled) {
            itemView.findViewById(R.id.ysf_fl_Photo).setBackgroundColor(Color.WHITE);
        }
        // Tiles are 81dp wide with an 8dp gap on the right, matching the 81×81dp size used for the
        // thumbnail load.
        MarginLayoutParams params = new MarginLayoutParams(dpToPx(81), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(8);
        grid.addView(itemView, params);

        FrameLayout contentLayout = itemView.findViewById(R.id.ysf_fl_Photo);
        ImageView contentView = itemView.findViewById(R.id.ysf_iv_Photo);
        ImageView videoTagView = itemView.findViewById(R.id.ysf_iv_leave_msg_video_tag);
        ImageView closeView = itemView.findViewById(R.id.ysf_iv_delete);
        contentLayout.setContentDescription(item.name);
        Uri uri = item.getUri();
        if (uri != null) {
            ImageLoader.loadThumbnail(uri.toString(), contentView, dpToPx(81), dpToPx(81));
        }
        // Only "done" makes the tile clickable for preview. "error" adds the failure views, and
        // any other status is treated as in progress with a centred 24dp spinner.
        boolean uploadFinished = "done".equals(item.status);
        // The play badge appears only on finished items whose MIME type starts with "video/".
        videoTagView.setVisibility(uploadFinished && item.getMimeType().startsWith("video/") ? VISIBLE : GONE);
        videoTagView.setImageResource(R.drawable.ysf_video_play_icon);
        if (uploadFinished) {
            contentLayout.setOnClickListener(v -> replaceItem(item, v));
        } else if ("error".equals(item.status)) {
            addErrorView(itemView, contentLayout, item);
        } else {
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setContentDescription(getContext().getString(R.string.ysf_a2ui_uploading));
            contentLayout.addView(progressBar, new FrameLayout.LayoutParams(
                    dpToPx(24),
                    dpToPx(24),
                    Gravity.CENTER));
        }
        // Delete is hidden in read-only mode or when the controller is not editable. bringToFront
        // then moves it to the top of its parent's drawing order.
        closeView.setVisibility(readOnly || !controller.isEditable() ? GONE : VISIBLE);
        closeView.setContentDescription(getContext().getString(R.string.ysf_delete_has_blank));
        closeView.setOnClickListener(v -> removeItem(item, v));
        closeView.bringToFront();
    }

    private void addErrorView(LinearLayout itemView, FrameLayout contentLayout,
                              A2uiUploadController.A2uiUploadItem item) {
        TextView errorView = new TextView(getContext());
        // Uses the item's own error text if it has one, otherwise the generic upload-failed
        // string.
        errorView.setText(item.errorResId != 0 ? item.errorResId : R.string.ysf_a2ui_upload_failed);
        errorView.setTextColor(Color.rgb(245, 34, 45));
        errorView.setTextSize(12);
        itemView.addView(errorView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Retry shows only for an editable, non-read-only field and a retryable item. It is a
        // centred 32dp strip with a mostly opaque white background laid over the thumbnail.
        if (!readOnly && controller.isEditable() && item.retryable) {
            TextView retryView = new TextView(getContext());
            retryView.setText(R.string.ysf_a2ui_retry);
            retryView.setGravity(Gravity.CENTER);
            retryView.setBackgroundColor(0xccffffff);
            retryView.setOnClickListener(v -> retryItem(item, v));
            contentLayout.addView(retryView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(32),
                    Gravity.CENTER));
        }
    }

    /**
     * The add tile reuses the item layout with the delete icon hidden. When styling is enabled,
     * its icons are tinted with the configured theme colour.
     */
    private void addAddButton() {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.ysf_item_loading_unloading_confirm, grid, false);
        itemView.setOrientation(VERTICAL);
        if (styled) {
            itemView.findViewById(R.id.ysf_fl_Photo).setBackgroundColor(Color.WHITE);
        }
        MarginLayoutParams params = new MarginLayoutParams(dpToPx(81), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = dpToPx(8);
        grid.addView(itemView, params);

        View contentLayout = itemView.findViewById(R.id.ysf_fl_Photo);
        ImageView contentView = itemView.findViewById(R.id.ysf_iv_Photo);
        ImageView videoTagView = itemView.findViewById(R.id.ysf_iv_leave_msg_video_tag);
        ImageView closeView = itemView.findViewById(R.id.ysf_iv_delete);
        closeView.setVisibility(GONE);
        if (UiConfigManager.getInstance().isStyleEnabled()) {
            videoTagView.setColorFilter(ColorResolver.getThemeColor(), PorterDuff.Mode.SRC_IN);
            contentView.setColorFilter(Color.parseColor(UiConfigManager.getInstance().getConfig()
                    .getTheme().getColor()), PorterDuff.Mode.SRC_IN);
        }
        contentLayout.setContentDescription(addContentDescription);
        // A disabled add tile stays visible at 40% alpha and gets no click listener.
        boolean enabled = !readOnly && controller.isEditable();
        contentLayout.setEnabled(enabled);
        contentView.setAlpha(enabled ? 1.0f : 0.4f);
        videoTagView.setAlpha(enabled ? 1.0f : 0.4f);
        if (enabled) {
            contentLayout.setOnClickListener(v -> onAddClicked(v));
        }
    }

    private void onAddClicked(View v) {
        // Editability is checked again at click time because it may have changed since the tile
        // was built. A failure is reported only when editing is allowed and the picker could not
        // be shown.
        if (!controller.isEditable() || A2uiMediaPickerFragment.showPicker(getContext(), controller, uploadLimit)) {
            return;
        }
        controller.onPickFailed();
    }

    private void replaceItem(A2uiUploadController.A2uiUploadItem item, View v) {
        // The preview opens read-only when this layout is read-only or the controller is not
        // editable. If it cannot be shown, this is reported as a pick failure.
        if (!A2uiMediaPickerFragment.showPreview(getContext(), controller, item,
                readOnly || !controller.isEditable())) {
            controller.onPickFailed();
        }
    }

    private void retryItem(A2uiUploadController.A2uiUploadItem item, View v) {
        // Only delegates to the controller; the tile is not updated here, since tiles change only
        // through refreshItems.
        controller.retryUpload(item);
    }

    private void removeItem(A2uiUploadController.A2uiUploadItem item, View v) {
        // Removal likewise goes through the controller, and the grid reflects it on the next
        // refresh.
        controller.removeItem(item);
    }
}
