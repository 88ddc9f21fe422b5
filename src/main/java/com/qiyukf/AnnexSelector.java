/*
 * Dialog listing annexes to pick one from. Tapping a row checks it; confirm applies the checked
 * annex's uri (reported to the listener) or, when that is already the selected value, cancels.
 */
package com.qiyukf;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bridanix.library.base.iml.Callback;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.mediaselect.internal.entity.Item;

import java.util.List;

public final class AnnexSelector extends Dialog {
    final SelectAnnexAdapter adapter;
    final Button confirmView;
    private final Callback<String> listener;

    public AnnexSelector(Context context, List<Item> items, String selectValue, Callback<String> listener) {
        super(context);
        this.listener = listener;
        adapter = new SelectAnnexAdapter(items, selectValue);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            adapter.checkedPosition = position;
            adapter.notifyDataSetChanged();
        });
        confirmView = new Button(context);
        confirmView.setText(R.string.ysf_ok);
        confirmView.setOnClickListener(new SelectClickListener(this));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        content.addView(confirmView);
        setContentView(content);
    }

    /** The uri of the checked annex. */
    static String resolveValue(AnnexSelector selector) {
        return selector.adapter.getItem(selector.adapter.checkedPosition).uri.toString();
    }

    static void applyValue(AnnexSelector selector, String value) {
        selector.adapter.setSelectValue(value);
        selector.listener.callback(value);
        selector.dismiss();
    }
}
