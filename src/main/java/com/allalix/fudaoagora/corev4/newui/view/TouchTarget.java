/*
 * Holds a position, an index, a size and a view for one touch target; matchesTarget compares the
 * stored view by reference identity, so only that exact instance matches.
 */
package com.allalix.fudaoagora.corev4.newui.view;

import android.view.View;

public class TouchTarget {
    private int x;
    private int y;
    private int index;
    private int size;
    private View span;

    public int getSpan() {
        return size;
    }

    public int getIndex() {
        return index;
    }

    public View getTarget() {
        return span;
    }

    public int getY() {
        return y;
    }

    public int getX() {
        return x;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTarget(View span) {
        this.span = span;
    }

    boolean matchesTarget(View view) {
        return span == view;
    }
}
