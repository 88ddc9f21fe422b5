/*
 * The guide window: shows the text of AccessUtils.get().getAccessRes() and one of its images,
 * ordered by sort; setPosition picks the image by index. An image is read from its local path, or
 * from the app's assets when its address starts with "assets://".
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.certificatePhoto.R;
import com.bridanix.library.base.log.YyLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class AccessWindowView extends FrameLayout {
    private static final String ASSETS = "assets://";

    private final ImageView imageView;
    private final List<AccessRes.ImageListBean> imageList;
    private WindowManager.LayoutParams params;

    public AccessWindowView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.access_window_view, this);
        TextView textView = findViewById(R.id.access_text);
        imageView = findViewById(R.id.access_image);
        AccessRes accessRes = AccessUtils.get().getAccessRes();
        textView.setText(accessRes.getText());
        imageList = accessRes.getImageList();
        Collections.sort(imageList);
        setPosition(0);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setPosition(int position) {
        imageView.setImageBitmap(load(imageList.get(position).getImageUrl()));
    }

    private Bitmap load(String url) {
        try (InputStream in = url.startsWith(ASSETS)
                ? getContext().getAssets().open(url.substring(ASSETS.length()))
                : new FileInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            YyLog.e("access image " + url + ": " + e);
            return null;
        }
    }
}
