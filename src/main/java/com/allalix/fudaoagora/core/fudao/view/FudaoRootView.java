/*
 * A RelativeLayout that lets registered DraggablePanel objects be dragged inside it with a
 * ViewDragHelper. On ACTION_DOWN, onInterceptTouchEvent checks whether the touch lands on a
 * panel's drag view, and only then lets the helper decide whether to intercept; onTouchEvent
 * passes every event to the helper. The helper callback captures the first panel whose canDrag
 * accepts the touched view and clamps its position to the parent minus that panel's insets. On
 * release it rewrites the view's layout params so the next layout keeps it in place. A panel can
 * be dragged only after it has been passed to addPanel.
 */
package com.allalix.fudaoagora.core.fudao.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FudaoRootView extends RelativeLayout {

    /**
     * Iterated in insertion order by both hit testing and capture, so when several panels match,
     * the earliest added wins.
     */
    private List<DraggablePanel> panels = new ArrayList<>();
    /**
     * Set only by tryCaptureView and read by the clamp and release callbacks; it stays null until
     * the first capture, and until then the clamps return positions unchanged.
     */
    private DraggablePanel capturedPanel;
    /**
     * Starts true and is recomputed only on ACTION_DOWN, so the remaining events of a gesture
     * reuse the result of its down event; with no panels the loop does not run and the previous
     * value stays.
     */
    private boolean touchHit = true;

    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            for (DraggablePanel panel : panels) {
                if (panel.canDrag(view)) {
                    capturedPanel = panel;
                    return true;
                }
            }
            return false;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (capturedPanel == null) {
                return left;
            }
            // Example: parent width 1000, padding-left 0, left inset 20, view width 200, right
            // inset 30 gives a range of 20 to 770, so left -50 becomes 20 and left 900 becomes
            // 770.
            int minOffset = getPaddingLeft() + capturedPanel.getLeftInset();
            int maxOffset = getWidth() - capturedPanel.getDragView().getWidth() - capturedPanel.getRightInset();

            return Math.min(Math.max(left, minOffset), maxOffset);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (capturedPanel == null) {
                return top;
            }
            // Same clamp on the vertical axis: the top edge is bounded below by top padding plus
            // the top inset, and above by parent height minus view height minus the bottom inset.
            int maxOffset = getHeight() - capturedPanel.getDragView().getHeight() - capturedPanel.getBottomInset();
            int minOffset = getPaddingTop() + capturedPanel.getTopInset();

            return Math.min(Math.max(top, minOffset), maxOffset);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat the child as movable on this axis when it
            // checks touch slop.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (capturedPanel == null) {
                return;
            }

            // Keep the dropped view where it was released by turning its position into margins
            if (releasedChild == capturedPanel.getDragView()) {
                // Both locations are in window coordinates, so their difference minus padding
                // gives the offset inside the content area. Example: view at x 350, parent at x
                // 100, padding 10 gives leftMargin 240.
                int[] locate = new int[2];
                capturedPanel.getDragView().getLocationInWindow(locate);
                int[] parentLocate = new int[2];
                getLocationInWindow(parentLocate);
                // The new params carry only size and margins, so any alignment rules from the
                // view's previous RelativeLayout params are dropped.
                LayoutParams lp = new LayoutParams(
                        capturedPanel.getDragView().getWidth(),
                        capturedPanel.getDragView().getHeight());
                lp.leftMargin = locate[0] - getPaddingLeft() - parentLocate[0];
                lp.topMargin = locate[1] - getPaddingTop() - parentLocate[1];
                capturedPanel.getDragView().setLayoutParams(lp);
            }
        }
    });

    public FudaoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // One Rect is reused for every panel's hit test.
        Rect rect = new Rect();
        // Only intercept when the gesture starts on one of the draggable views
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (DraggablePanel panel : panels) {
                panel.getDragView().getHitRect(rect);
                // getHitRect is in this layout's coordinates, the same space as event.getX and
                // getY. The loop stops at the first hit and leaves touchHit false when nothing is
                // hit.
                touchHit = rect.contains((int) event.getX(), (int) event.getY());
                if (touchHit) {
                    break;
                }
            }
        }
        return  touchHit && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the rest of the gesture, so the helper sees
        // every move and up event.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void removePanel(DraggablePanel panel) {
        panels.remove(panel);
    }

    /**
     * Duplicates are ignored, so adding the same panel twice leaves one entry; removePanel drops
     * one occurrence.
     */
    public void addPanel(DraggablePanel panel) {
        if (!panels.contains(panel)) {
            panels.add(panel);
        }
    }
}
