/*
 * App bar behavior that blocks dragging the bar directly and halts flings. The XML constructor
 * creates its own OverScroller and uses reflection to place it into the first superclass field
 * whose type accepts it. With that in place, onNestedPreScroll can abort any animation still
 * running on the scroller whenever a nested pre-scroll arrives. Non-touch nested scrolling is also
 * stopped once the bar's offset reaches zero.
 */
package com.allalix.hfs.fudao.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class CustomBehavior extends AppBarLayout.Behavior {

    /**
     * Null when the behavior is built with the no-argument constructor, which skips injection;
     * onNestedPreScroll checks for that.
     */
    private OverScroller scroller;

    public CustomBehavior() {
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Returning false stops the app bar from being dragged by touches on the bar
                // itself.
                return false;
            }
        });
    }

    /**
     * Walks the superclasses starting above CustomBehavior and returns the first declared field
     * whose type the scroller is an instance of. With a null scroller, isInstance is false
     * everywhere, so null is returned.
     */
    private Field findScrollerField() {
        Class cls = CustomBehavior.class;
        while (cls.getSuperclass() != null) {
            cls = cls.getSuperclass();
            for (Field field : cls.getDeclaredFields()) {
                if (field.getType().isInstance(scroller)) {
                    return field;
                }
            }
        }
        return null;
    }

    // Replaces the scroller of the parent behavior so a running fling can be stopped
    private void injectScroller() {
        try {
            Field field = findScrollerField();
            if (field != null) {
                field.setAccessible(true);
                // Overwrites the parent's scroller with this one; if no field matches, nothing
                // changes, and any reflection exception is caught with no further action.
                field.set(this, scroller);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // computeScrollOffset returns true only while an animation is still running, so only a
        // live fling is aborted.
        if (scroller != null && scroller.computeScrollOffset()) {
            scroller.abortAnimation();
        }
        // An offset of 0 means the bar is fully expanded; stopping the non-touch scroll there
        // keeps a fling from pushing further.
        if (type == ViewCompat.TYPE_NON_TOUCH
                && getTopAndBottomOffset() == 0) {
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        scroller = new OverScroller(context);
        // Must follow the scroller assignment, because findScrollerField matches fields against
        // the scroller's type.
        injectScroller();
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        ev.getActionMasked();
        return super.onTouchEvent(parent, child, ev);
    }

}
