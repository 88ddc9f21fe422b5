/*
 * Click handler for the selector. A newly chosen value is applied, while clicking the value that
 * is already selected cancels the selector.
 */
package com.qiyukf;

import android.view.View;

final class SelectClickListener implements View.OnClickListener {
    final AnnexSelector owner;

    SelectClickListener(AnnexSelector selector) {
        owner = selector;
    }

    @Override
    public void onClick(View view) {
        String value = AnnexSelector.resolveValue(owner);

        // resolveValue must not return null here, because equals is called on it.
        if (!value.equals(owner.adapter.getSelectValue())) {
            AnnexSelector.applyValue(owner, value);
        } else {
            owner.cancel();
        }
    }
}
