/*
 * Runnable that puts the placeholder's drawable on the task's target, passing false, then re-sets
 * the text view's text so the change is drawn.
 */
package com.qiyukf;

final class DefaultDrawableUpdater implements Runnable {
    final AnnexImageTask task;

    DefaultDrawableUpdater(AnnexImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.target.setDrawable(this.task.outer.placeholder.getDrawable(), false);
        this.task.outer.textView.setText(this.task.outer.textView.getText());
    }
}
