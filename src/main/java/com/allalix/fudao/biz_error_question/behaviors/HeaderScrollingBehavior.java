/*
 * CoordinatorLayout behavior that ties a RecyclerView to the view with id header. The list is
 * sized to the parent minus the collapsed header height and is kept just below the header's bottom
 * edge. Upward nested scrolls first slide the header up until only its collapsed height shows, and
 * leftover downward scroll pulls it back. When a scroll or fling ends, the header animates to
 * fully collapsed or fully expanded through a Scroller that is stepped by reposting a Runnable on
 * a Handler.
 */
package com.allalix.fudao.biz_error_question.behaviors;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.allalix.fudao.dimens.DimenResourceIds;
import com.allalix.fudao.errorquestion.IdResourceIds;

import java.lang.ref.WeakReference;

/**
 * 让Header和recyclerView关联起来的Behavior
 */
public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<RecyclerView> {
    /**
     * Captured in layoutDependsOn. getHeader dereferences it without a null check, so that call
     * must run first.
     */
    private WeakReference<View> headerRef;
    /**
     * flag for tag the header whether shifted
     */
    private boolean isHeaderShifted;
    private Scroller scroller;
    /**
     * True while scrollRunnable is animating. onStopNestedScroll reads it to avoid starting a
     * second settle, and accepting a new nested scroll clears it.
     */
    private boolean isFlinging = false;
    private Handler handler;

    public HeaderScrollingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    private View getHeader() {
        return headerRef.get();
    }

    private float getCollapsedHeight() {
        return getHeader().getResources().getDimension(DimenResourceIds.thirdDimenId);
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each step copies the scroller's current Y to the header and reposts itself. Once the
            // scroller finishes, the flags are updated and the loop stops.
            if (scroller.computeScrollOffset()) {
                getHeader().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                isHeaderShifted = getHeader().getTranslationY() != 0;
                isFlinging = false;
            }
        }
    };

    private boolean fling(float velocityY) {
        View header = getHeader();
        float headerTranslateY = header.getTranslationY();
        // This negative translation leaves only the collapsed height visible; for example, header
        // 300 and collapsed 100 give -200.
        float collapseHeight = -(header.getHeight() - getCollapsedHeight());
        if (headerTranslateY == 0 || headerTranslateY == collapseHeight) {
            return false;
        } else {
            boolean collapse;
            if (Math.abs(velocityY) > 800) {
                collapse = velocityY > 0;
            } else {
                // Slow flings use a speed of 800, so the settle lasts 1e6/800 = 1250 ms.
                velocityY = 800;
//                速度较小时，按当前位置更靠近哪一端决定收起或展开
                collapse = Math.abs(headerTranslateY) >= Math.abs(headerTranslateY - collapseHeight);
            }
            float end = collapse ? collapseHeight : 0;
            // The duration in ms is 1e6 divided by the speed, so speed 2000 gives 500 ms. The
            // distance runs from the current translation to end, truncated to int.
            scroller.startScroll(0, (int) headerTranslateY, 0, (int) (end - headerTranslateY), (int) (1e6f / Math.abs(velocityY)));
            handler.post(scrollRunnable);
            isFlinging = true;
            return true;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        if (dependency != null && dependency.getId() == IdResourceIds.header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        Resources resources = getHeader().getResources();
        float maxTransHeightOfHeader = dependency.getTranslationY()
                / (dependency.getHeight() - resources.getDimension(DimenResourceIds.thirdDimenId));

        float fraction = Math.abs(maxTransHeightOfHeader);

        // The list's top follows the header's bottom: a header of height 300 translated by -120
        // puts the list at 180.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // A match_parent list gets the parent height minus the collapsed header height, so it
        // reaches the parent's bottom once the header has collapsed above it. Other heights use
        // the default layout.
        if (lp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(lp.leftMargin, lp.topMargin, parent.getWidth() - lp.leftMargin,
                    (int) (parent.getHeight() - getCollapsedHeight()) + lp.topMargin);
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY) {
        return fling(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed) {
        if (dy < 0) {
            return;
        }
        View header = getHeader();
        float headerTranslateY = header.getTranslationY();
        headerTranslateY -= dy;
        float collapseHeight = -(header.getHeight() - getCollapsedHeight());
        // The header moves and all of dy is consumed only while the new translation stays above
        // collapseHeight. With collapseHeight -200, a header at -190 and dy 15, the result -205
        // fails the test, so the list takes all 15 and the header stays at -190.
        if (headerTranslateY > collapseHeight) {
            header.setTranslationY(headerTranslateY);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {
            return;
        }
        View header = getHeader();
        float headerTranslateY = header.getTranslationY();
        headerTranslateY -= dyUnconsumed;
        // A result at or above 0 is dropped, so the header never moves below its expanded
        // position, though it can stop short of exactly 0.
        if (headerTranslateY < 0) {
            header.setTranslationY(headerTranslateY);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new drag halts any running settle. The runnable then sees computeScrollOffset return
        // false and ends.
        scroller.abortAnimation();
        isFlinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target) {
        if (!isFlinging) {
            // When no fling is running, a release partway settles the header toward its nearer end
            // at the slow speed of 800.
            fling(800);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
