/*
 * Gives an element a fixed rectangular hit area: both hit testing and clicking check the point
 * against the bounds, and a click inside also calls the optional listener.
 */
package com.allalix.fudao.palette.v3.element;

import android.graphics.Rect;

public abstract class BaseElement implements Element {
    private Rect bounds;

    public BaseElement(final Rect bounds) {
        this.bounds = bounds;
    }

    private boolean isInside(int x, int y) {
        return bounds.contains(x, y);
    }

    @Override
    public boolean hitTest(int x, int y) {
        return isInside(x, y);
    }

    @Override
    public boolean handleClick(int x, int y) {
        // The result reports whether the point was inside, whether or not a listener is set.
        boolean inside = isInside(x, y);
        if (inside && clickListener != null) {
            clickListener.onClick();
        }
        return inside;
    }

    private OnClickListener clickListener;

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onClick();
    }


}
