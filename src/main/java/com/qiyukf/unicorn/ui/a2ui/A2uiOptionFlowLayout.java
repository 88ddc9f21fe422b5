/*
 * Lays its children out left to right and starts a new line when the next child would pass the
 * right edge; lines are lineGap apart. Children's margins count toward their size.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Measuring and layout share one walk, place. onMeasure measures each child against the full spec,
 * then runs place without laying out to get the content height and the widest line. onLayout runs
 * place again with the final inner width to position the children. Both passes use the same wrap
 * rule, so lines break at the same children as long as the width does not change between them.
 */
final class A2uiOptionFlowLayout extends ViewGroup {
    /**
     * Vertical space between lines in px; 0 until setLineGap is called.
     */
    private int lineGap;
    /**
     * Rewritten by each place call; onMeasure reads it right after its own call.
     */
    private int widest;

    A2uiOptionFlowLayout(Context context) {
        super(context);
    }

    void setLineGap(int lineGap) {
        this.lineGap = lineGap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            // No width is counted as used, so each child may take the full width; wrapping is left
            // to place.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // With no width limit, maxWidth is never passed, so all children stay on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = place(maxWidth, false);
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the lines, laying children out when asked; returns the height used and sets widest. */
    private int place(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and are not laid out.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // x > 0 keeps at least one child on each line, so a child wider than maxWidth gets a
            // line of its own. Example: with maxWidth 100 and widths 60 and 50, 60 + 50 > 100, so
            // the second child starts a new line one line height plus lineGap lower.
            if (x > 0 && x + width > maxWidth) {
                y += lineHeight + lineGap;
                x = 0;
                lineHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += width;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            widest = Math.max(widest, x);
        }
        // The total height of all lines, with no gap after the last one; 0 when no child is
        // visible.
        return y + lineHeight;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
