/*
 * Picks images or videos for an upload field: a headless fragment asks the system picker for
 * files and adds what comes back, up to the field's limit, to the controller. Also shows an item
 * full size in a dialog, with a delete button unless read-only. Both need an Activity context and
 * answer false when nothing could be shown.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qiyukf.A2uiUploadLimit;
import com.qiyukf.ImageLoader;
import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A pick starts in showPicker, which sets controller and remaining on a fresh fragment and adds it
 * with no view. onCreate then launches the system picker, and onActivityResult adds at most
 * remaining uris to the controller and removes the fragment. controller and remaining live only in
 * fields, so a fragment the system recreates has neither and removes itself at once. showPreview
 * needs no fragment: it builds a dialog in code, and in that dialog delete removes the item from
 * the controller and then closes it.
 */
public final class A2uiMediaPickerFragment extends Fragment {
    private static final String TAG = "A2uiMediaPicker";
    /**
     * onActivityResult ignores any result that does not carry this request code.
     */
    private static final int REQUEST_PICK = 0x2a;

    private A2uiUploadController controller;
    private int remaining;

    static boolean showPicker(Context context, A2uiUploadController controller, A2uiUploadLimit limit) {
        // Example: a limit of 9 with 7 items gives remaining 2; with 9 or more items the picker is
        // not shown.
        int remaining = limit.maxCount - controller.items.size();
        // Also answers false when no installed app can handle the pick intent.
        if (!(context instanceof Activity) || remaining <= 0
                || pickIntent().resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        A2uiMediaPickerFragment fragment = new A2uiMediaPickerFragment();
        fragment.controller = controller;
        fragment.remaining = remaining;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        ((Activity) context).getFragmentManager().executePendingTransactions();
        // executePendingTransactions has already run the add, so the fragment's onCreate, which
        // starts the picker, ran before this true.
        return true;
    }

    static boolean showPreview(Context context, A2uiUploadController controller,
                               A2uiUploadController.A2uiUploadItem item, boolean readOnly) {
        if (!(context instanceof Activity) || item.getUri() == null) {
            return false;
        }
        Dialog dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setContentDescription(item.name);
        // A square as wide as the screen in px, used both to request the bitmap and to size the
        // view.
        int size = context.getResources().getDisplayMetrics().widthPixels;
        // The bitmap arrives later on the main thread; if the load fails the image stays empty.
        ImageLoader.loadThumbnail(item.getUri().toString(), imageView, size, size);
        content.addView(imageView, new LinearLayout.LayoutParams(size, size));
        if (!readOnly) {
            Button delete = new Button(context);
            delete.setText(R.string.ysf_delete_has_blank);
            delete.setOnClickListener(v -> {
                controller.removeItem(item);
                dialog.dismiss();
            });
            content.addView(delete);
        }
        dialog.setContentView(content);
        dialog.show();
        return true;
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("*/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (controller == null) {
            // recreated by the system without its field: nothing to report to
            getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }
        startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            // A multiple selection comes back as ClipData, while a single pick may come only
            // through getData, so both are checked.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            // Anything past remaining is dropped: picking 5 files with remaining 2 adds only the
            // first 2.
            for (Uri uri : uris.subList(0, Math.min(remaining, uris.size()))) {
                // The name is the uri's last path segment and the type is the resolver's MIME
                // type; either can be null.
                controller.addItem(uri, uri.getLastPathSegment(), getActivity().getContentResolver().getType(uri));
            }
        }
        // Reached for every result with this request code, including a cancel, so the fragment
        // never stays after its pick.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
