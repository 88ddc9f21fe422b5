/*
 * Runnable for an AnnexImageFallbackTask that puts the placeholder drawable on the target, passing
 * false unlike its bitmap counterpart, then re-sets the text so the view redraws.
 */
package com.qiyukf;

final class AnimatedDefaultDrawableUpdater implements Runnable {
    final AnnexImageFallbackTask task;

    AnimatedDefaultDrawableUpdater(AnnexImageFallbackTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.target.setDrawable(this.task.outer.placeholder.getDrawable(), false);
        this.task.outer.textView.setText(this.task.outer.textView.getText());
    }
}
