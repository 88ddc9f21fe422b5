/*
 * Rows of the annexes to pick from: one thumbnail per item, the checked row tinted. Each row's
 * image view is tagged with its item's uri so a late thumbnail for a recycled row is dropped.
 */
package com.qiyukf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;
import com.qiyukf.unicorn.ui.a2ui.DensityUtils;

import java.util.List;

/**
 * Rows are built in code, one square image view per item. checkedPosition starts at the last item
 * whose uri equals the selected value, or at 0 when none does, and the dialog moves it on each
 * tap. The selected value changes only through setSelectValue, which does not move the check.
 */
final class SelectAnnexAdapter extends BaseAdapter {
    private final List<Item> items;
    private String selectValue;
    int checkedPosition;

    SelectAnnexAdapter(List<Item> items, String selectValue) {
        this.items = items;
        this.selectValue = selectValue;
        // The loop does not stop at a match, so with duplicate uris the last match is checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uri.toString().equals(selectValue)) {
                checkedPosition = i;
            }
        }
    }

    String getSelectValue() {
        return selectValue;
    }

    void setSelectValue(String selectValue) {
        this.selectValue = selectValue;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 64 dp turned into px for the square row, computed only when a row is first made.
            int size = DensityUtils.dpToPx(parent.getContext(), 64);
            holder = new ViewHolder();
            holder.imageView = new ImageView(parent.getContext());
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            convertView = holder.imageView;
            // The holder is stored under a resource id, which leaves the plain tag free for the
            // item's uri set below.
            convertView.setTag(R.id.ysf_iv_Photo, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.ysf_iv_Photo);
        }
        Item item = items.get(position);
        // Clears the old picture first, so a recycled row shows nothing until its own thumbnail
        // arrives.
        holder.imageView.setImageDrawable(null);
        // The checked row gets the stock theme blue at alpha 0x33; every other row is transparent.
        holder.imageView.setBackgroundColor(position == checkedPosition ? 0x33337EFF : Color.TRANSPARENT);
        holder.imageView.setTag(item.uri.toString());
        // The size is read back from the layout params, so a recycled row asks for the same 64 dp
        // square as a new one.
        int size = holder.imageView.getLayoutParams().width;
        UnicornCore.getOptions().imageLoader.loadImage(item.uri.toString(), size, size,
                new AnnexImageLoader(holder, item));
        return convertView;
    }

    static final class ViewHolder {
        ImageView imageView;
    }
}
