/*
 * Touch element whose hit area is one fixed Rect. contains and performClick both test the point
 * against it. performClick also runs the optional click listener on a hit and reports whether the
 * point hit.
 */
package com.allalix.fudao.palette.v4.element;

import android.graphics.Rect;

/**
 * Description：基础可触摸元素
 */
public abstract class BaseElement implements Element {
    private Rect bounds;
    private OnClickListener clickListener;

    public BaseElement(Rect bounds) {
        this.bounds = bounds;
    }


    private boolean hitTest(int x, int y) {
        // Android's Rect.contains counts the left and top edges as inside and the right and bottom
        // edges as outside.
        return bounds.contains(x, y);
    }


    @Override
    public boolean contains(int x, int y) {
        return hitTest(x, y);
    }

    @Override
    public boolean performClick(int x, int y) {
        // The hit result is returned even when no listener is set.
        boolean isQualified = hitTest(x, y);
        if (isQualified && clickListener != null) {
            clickListener.onClick();
        }
        return isQualified;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface OnClickListener {
        void onClick();
    }
}
