package com.allalix.fudaoagora.core.fudao.view;

import android.view.View;

/**
 * A view that FudaoRootView lets the user drag about inside its bounds, kept the given insets
 * away from its edges.
 */
public class DraggablePanel {

    private View dragView;
    private int leftInset;
    private int topInset;
    private int rightInset;
    private int bottomInset;

    public void attachView(View view) {
        this.dragView = view;
    }

    public View getDragView() {
        return dragView;
    }

    public boolean canDrag(View view) {
        return view != null && view == dragView;
    }

    public void setInsets(int left, int top, int right, int bottom) {
        leftInset = left;
        topInset = top;
        rightInset = right;
        bottomInset = bottom;
    }

    public int getLeftInset() {
        return leftInset;
    }

    public int getTopInset() {
        return topInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public int getBottomInset() {
        return bottomInset;
    }
}
