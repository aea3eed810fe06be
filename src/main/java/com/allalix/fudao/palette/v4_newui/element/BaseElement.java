/*
 * Element bounded by a rectangle: hit tests and clicks check the point against the bounds, and a
 * click inside calls the optional listener.
 */
package com.allalix.fudao.palette.v4_newui.element;

import android.graphics.Rect;

public abstract class BaseElement implements Element {

    private OnClickListener clickListener;
    private Rect bounds;

    public BaseElement(Rect bounds) {
        this.bounds = bounds;
    }

    public interface OnClickListener {
        void onClick();
    }

    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rect.contains includes the left and top edges but excludes the right and bottom ones, and is
     * false for an empty rect.
     */
    private boolean isInside(final int x, final int y) {
        return bounds.contains(x, y);
    }

    @Override
    public boolean hitTest(int x, int y) {
        return isInside(x, y);
    }

    @Override
    public boolean handleClick(int x, int y) {
        boolean inside = isInside(x, y);
        if (inside && clickListener != null) {
            clickListener.onClick();
        }
        // Reports whether the point was inside even when no listener is set.
        return inside;
    }
}
