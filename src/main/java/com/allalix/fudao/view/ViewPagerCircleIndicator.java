/*
 * Draws one dot per ViewPager page in a LinearLayout and animates the dot of the selected page.
 * setViewPager builds the dots with rebuildDots, installs pageChangeListener and replays the
 * current page. Each page change then swaps drawables, running selectedAnimator on the new dot and
 * unselectedAnimator on the previous one, with lastSelectedPosition as the shared record of which
 * dot is selected. The DataSetObserver from getDataSetObserver rebuilds the dots when the page
 * count changes, once it is registered with the adapter. The constructors run init, which reads
 * XML attributes before initDefaults fills unset sizes and builds the four animators.
 */
package com.allalix.fudao.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.allalix.fudao.resources.AppointmentIds;
import com.allalix.fudao.resources.IndicatorResIds;
import com.allalix.fudao.resources.ViewPagerIndicatorStyleable;

public class ViewPagerCircleIndicator extends LinearLayout {

    /**
     * These are pixel sizes; -1 means unset, and initDefaults replaces it with 5dp.
     */
    private int margin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int selectedAnimatorResId = IndicatorResIds.DEFAULT_ANIMATOR;
    /**
     * 0 means no separate unselected animator, so createAnimator reverses the selected one
     * instead.
     */
    private int unselectedAnimatorResId = 0;
    /**
     * These drawables stay in use only when no AttributeSet is given; with attributes,
     * readAttributes replaces them with its own defaults.
     */
    private int selectedDrawable = AppointmentIds.DOT_SELECTED;
    private int unselectedDrawable = AppointmentIds.DOT_UNSELECTED;

    /**
     * The two state animators get duration 0 and only snap freshly built dots to their end look.
     * The other two play on page changes.
     */
    private Animator selectedStateAnimator;
    private Animator unselectedStateAnimator;
    private Animator selectedAnimator;
    private Animator unselectedAnimator;

    /**
     * Index of the dot currently shown as selected, or -1 when none is.
     */
    private int lastSelectedPosition = -1;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Skips the update while the pager has no adapter or no pages, so no dot is restyled.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            // end() jumps a running animation to its final values before cancel(), so retargeting
            // below starts from a settled view rather than a mid-animation state.
            if (unselectedAnimator.isRunning()) {
                unselectedAnimator.end();
                unselectedAnimator.cancel();
            }

            if (selectedAnimator.isRunning()) {
                selectedAnimator.end();
                selectedAnimator.cancel();
            }

            // The previous dot is restyled first. getChildAt returns null for an index past the
            // current children, for example after the dots were rebuilt for fewer pages.
            if (lastSelectedPosition >= 0) {
                View unselectedDot = getChildAt(lastSelectedPosition);
                if (unselectedDot != null) {
                    unselectedDot.setBackgroundResource(unselectedDrawable);
                    unselectedAnimator.setTarget(unselectedDot);
                    unselectedAnimator.start();
                }
            }

            View selectedDot = getChildAt(position);
            if (selectedDot != null) {
                selectedDot.setBackgroundResource(selectedDrawable);
                selectedAnimator.setTarget(selectedDot);
                selectedAnimator.start();
            }

            lastSelectedPosition = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //nothing
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //nothing
        }
    };

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            if (viewPager == null) {
                return;
            }

            // Compares the adapter's page count with the number of dots. For example, adding a
            // fourth page to three dots gives 4 against 3 and triggers a rebuild.
            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();

            if (newCount == currentCount) {
                //nothing to do
                return;
            } else {
                // A previous selection that still fits the new count is replaced by the pager's
                // current item; otherwise the selection is cleared.
                if (lastSelectedPosition < newCount) {
                    lastSelectedPosition = viewPager.getCurrentItem();
                } else {
                    lastSelectedPosition = -1;
                }

                rebuildDots();
            }

        }
    };

    private void rebuildDots() {
        // All dots are discarded and recreated, and with zero pages the layout stays empty.
        removeAllViews();

        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();

        for (int i = 0; i < count; i++) {
            // Only the dot for the current item starts with the selected drawable. The zero-length
            // state animators then jump each dot straight to its final look for that state.
            if (currentItem == i) {
                addDot(selectedDrawable, selectedStateAnimator);
            } else {
                addDot(unselectedDrawable, unselectedStateAnimator);
            }
        }
    }

    private void addDot(@DrawableRes int drawableRes, Animator animator) {
        // One animator instance is shared by every dot built in the loop, so a run still in
        // progress is finished before the animator is moved to the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View dot = new View(getContext());
        dot.setBackgroundResource(drawableRes);
        addView(dot, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) dot.getLayoutParams();
        // The same margin goes on both sides, so in a horizontal row neighbouring dots sit two
        // margins apart, for example 10dp with the 5dp default.
        params.leftMargin = params.rightMargin = margin;
        dot.setLayoutParams(params);

        animator.setTarget(dot);
        animator.start();
    }

    public ViewPagerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its initializer, and initDefaults fills in the
        // rest.
        if (null == attrs) {
            return;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, ViewPagerIndicatorStyleable.ATTRS);
        indicatorWidth = attributes.getDimensionPixelSize(ViewPagerIndicatorStyleable.INDICATOR_WIDTH, -1);
        indicatorHeight = attributes.getDimensionPixelSize(ViewPagerIndicatorStyleable.INDICATOR_HEIGHT, -1);
        margin = attributes.getDimensionPixelSize(ViewPagerIndicatorStyleable.MARGIN, -1);

        selectedAnimatorResId = attributes.getResourceId(
                ViewPagerIndicatorStyleable.SELECTED_ANIMATOR, IndicatorResIds.DEFAULT_ANIMATOR);
        unselectedAnimatorResId = attributes.getResourceId(ViewPagerIndicatorStyleable.UNSELECTED_ANIMATOR, 0);

        selectedDrawable = attributes.getResourceId(ViewPagerIndicatorStyleable.SELECTED_DRAWABLE, AppointmentIds.DOT_DEFAULT);
        // An unset unselected drawable falls back to the selected one, so both states can look
        // alike and only the animation tells them apart.
        unselectedDrawable = attributes.getResourceId(ViewPagerIndicatorStyleable.UNSELECTED_DRAWABLE, selectedDrawable);

        int orientation = attributes.getInt(ViewPagerIndicatorStyleable.ORIENTATION, -1);
        // Any value other than VERTICAL, including the missing value -1, gives a horizontal row.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = attributes.getInt(ViewPagerIndicatorStyleable.GRAVITY, -1);
        // A negative value means the attribute is absent, which gives centered dots.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        // TypedArray instances are pooled and must be recycled after reading.
        attributes.recycle();
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Order matters: attributes are read first, so initDefaults replaces only the values still
        // unset.
        readAttributes(context, attributeSet);
        initDefaults(context);
    }

    private void initDefaults(Context context) {
        // Each unset size becomes 5dp, for example 10px at density 2.0.
        indicatorWidth = indicatorWidth < 0 ? dpToPx(5) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(5) : indicatorHeight;
        margin = margin < 0 ? dpToPx(5) : margin;

        selectedAnimatorResId = (selectedAnimatorResId == 0) ? IndicatorResIds.DEFAULT_ANIMATOR : selectedAnimatorResId;

        selectedAnimator = loadAnimator(context);
        selectedStateAnimator = loadAnimator(context);
        // Duration 0 makes the animator apply its end values at once when a dot is built.
        selectedStateAnimator.setDuration(0);

        unselectedAnimator = createAnimator(context);
        unselectedStateAnimator = createAnimator(context);
        unselectedStateAnimator.setDuration(0);

        selectedDrawable = (selectedDrawable == 0) ? AppointmentIds.DOT_DEFAULT : selectedDrawable;
        unselectedDrawable = (unselectedDrawable == 0) ? selectedDrawable : unselectedDrawable;
    }

    private Animator createAnimator(Context context) {
        Animator animator;

        if (unselectedAnimatorResId == 0) {
            // no unselected animator given: play the selected one in reverse
            animator = AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, unselectedAnimatorResId);
        }

        return animator;
    }

    private Animator loadAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, selectedAnimatorResId);
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 +
        // 0.5 = 8.
        return (int) (dp * density + 0.5f);
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Throws when no pager is attached yet, so setViewPager must be called first.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        // Removing the listener before adding it keeps the same listener from being registered
        // twice.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // With no pager or no adapter the field is still stored, but no dots are built.
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Resetting to -1 before the replayed onPageSelected stops it from restyling a dot
            // index left over from an earlier pager.
            lastSelectedPosition = -1;
            rebuildDots();
            viewPager.setOnPageChangeListener(pageChangeListener);
            // Calls the listener directly so the current page's dot animates as selected right
            // away, without waiting for a page change.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps progress 0 to 1, 0.5 to 0.5 and 1 to 0, so the animator runs from its end
            // values back to its start.
            return Math.abs(1.0f - value);
        }
    }

}
