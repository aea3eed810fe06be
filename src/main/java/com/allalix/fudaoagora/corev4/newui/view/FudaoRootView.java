/*
 * A RelativeLayout whose registered TouchTarget views can be dragged with a ViewDragHelper and
 * kept inside its bounds. onInterceptTouchEvent routes a touch by checking pass-through views
 * first, then an optional intercept target, then the drag targets. While an intercept target and
 * listener are set, onTouchEvent sends every event to that listener instead of the drag helper.
 */
package com.allalix.fudaoagora.corev4.newui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动布局
 */
public class FudaoRootView extends RelativeLayout {

    private List<TouchTarget> items = new ArrayList<>();
    private List<View> passThroughViews = new ArrayList<>();
    private Rect hitRect = new Rect();
    private Rect tempRect = new Rect();
    /**
     * Holds the result of the last hit test over items, and is true only if that loop stopped on a
     * target containing the touch point.
     */
    private boolean intercepting = true;
    /**
     * Set by tryCaptureView and read by the clamp and release callbacks; nothing clears it, so it
     * keeps the last captured item.
     */
    private TouchTarget selectedItem;
    private View interceptView;
    private InterceptListener interceptListener;

    public FudaoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(TouchTarget item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void setInterceptTarget(View view, InterceptListener listener) {
        this.interceptView = view;
        this.interceptListener = listener;
    }

    public void addPassThroughView(View view) {
        if (!passThroughViews.contains(view)) {
            passThroughViews.add(view);
        }
    }

    public void removeItem(TouchTarget item) {
        items.remove(item);
    }

    public void clearInterceptTarget() {
        this.interceptView = null;
        this.interceptListener = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // A visible pass-through view under the point gets the default RelativeLayout decision, so
        // its own children handle the touch.
        for (View view : passThroughViews) {
            view.getHitRect(hitRect);
            if (hitRect.contains(x, y) && view.getVisibility() == View.VISIBLE) {
                return super.onInterceptTouchEvent(ev);
            }
        }
        // Only ACTION_DOWN is tested here: a down outside the intercept view is claimed, so the
        // rest of that gesture reaches onTouchEvent and goes to the listener.
        if (interceptView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            interceptView.getHitRect(tempRect);
            if (tempRect.contains(x, y)) {
                return super.onInterceptTouchEvent(ev);
            }
            return true;
        }
        for (TouchTarget item : items) {
            item.getTarget().getHitRect(tempRect);
            if (intercepting = tempRect.contains((int) ev.getX(), (int) ev.getY())) {
                break;
            }
        }
        // The drag helper is consulted only when the point lies on a registered target.
        return intercepting && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (interceptView != null && interceptListener != null) {
            interceptListener.onInterceptTouch(event);
            return true;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    public interface InterceptListener {

        void onInterceptTouch(MotionEvent event);
    }

    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (selectedItem == null) {
                return left;
            }
            // getIndex and getY act as left and right insets; with width 1000, target width 200,
            // getIndex 5, getY 10 and no padding, the allowed range is 5..790, so a left of 900
            // becomes 790.
            final int leftBound = getPaddingLeft() + selectedItem.getIndex();
            final int rightBound = getWidth() - selectedItem.getTarget().getWidth() - selectedItem.getY();
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (selectedItem == null) {
                return top;
            }
            // getX is the top inset and getSpan the bottom inset, applied the same way as the
            // horizontal bounds.
            final int topBound = getPaddingTop() + selectedItem.getX();
            final int bottomBound = getHeight() - selectedItem.getTarget().getHeight() - selectedItem.getSpan();
            return Math.min(Math.max(top, topBound), bottomBound);
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // Steps down from index to the nearest visible child, so a hidden child is never
            // chosen as the view under the finger.
            for (int i = index; i >= 0; i--) {
                View view = getChildAt(i);
                if (view != null && view.getVisibility() == View.VISIBLE) {
                    return i;
                }
            }
            return super.getOrderedChildIndex(index);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            for (TouchTarget item : items) {
                // The captured item is recorded so the clamp and release callbacks can read its
                // insets.
                if (item.matchesTarget(child)) {
                    selectedItem = item;
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (selectedItem == null) {
                return;
            }
            // Turning window coordinates into margins keeps the dropped position through the next
            // layout pass; a child at window x 300 in a root at x 100 with padding 20 gets a
            // leftMargin of 180.
            if (releasedChild == selectedItem.getTarget()) {
                int[] currentChildPos = new int[2];
                selectedItem.getTarget().getLocationInWindow(currentChildPos);
                int[] currentRootPos = new int[2];
                getLocationInWindow(currentRootPos);
                LayoutParams lp = new LayoutParams(selectedItem.getTarget().getWidth(),
                        selectedItem.getTarget().getHeight());
                lp.leftMargin = currentChildPos[0] - getPaddingLeft() - currentRootPos[0];
                lp.topMargin = currentChildPos[1] - getPaddingTop() - currentRootPos[1];
                selectedItem.getTarget().setLayoutParams(lp);
            }
        }

    });
}
