/*
 * Draws one small background view per page of a ViewPager and animates the dot of the selected
 * page. setViewPager builds the dots from the adapter count, installs the inner page listener and
 * marks the current page. After that, onPageSelected animates the previous dot back to the
 * unselected drawable and the new one forward, remembering the previous position in selectedIndex.
 * The data-set observer rebuilds the dots when the adapter count changes. Sizes, margin, drawables
 * and animators come from XML attributes, and initDefaults fills in unset values during
 * construction.
 */
package com.allalix.fudao.lessonplan.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.allalix.fudao.lesson.LessonAnimator;
import com.allalix.fudao.lesson.LessonDrawable;
import com.allalix.fudao.lesson.LessonStyleable;

public class ViewPagerCircleIndicator extends LinearLayout {
    /**
     * Plays on the newly selected dot. It is inflated once from animatorResId, then retargeted and
     * restarted on each selection.
     */
    private Animator selectAnimator;
    /**
     * Plays on the dot losing selection. It is the forward animator run backwards by
     * ReverseInterpolator, unless a separate reverse animator resource is given.
     */
    private Animator unselectAnimator;
    /**
     * Zero-duration copies, used by refreshIndicators so that freshly built dots reach their end
     * state at once.
     */
    private Animator selectInstantAnimator;
    private Animator unselectInstantAnimator;
    private ViewPager viewPager;
    /**
     * -1 means the size was not set in XML; initDefaults replaces each -1 with 5dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int animatorResId = LessonAnimator.anim_with_alpha;
    /**
     * 0 means there is no reverse resource, so the forward animator is played in reverse instead.
     */
    private int reverseAnimatorResId = 0;
    private int selectedDrawableResId = LessonDrawable.indicator_select;
    private int unselectedDrawableResId = LessonDrawable.indicator_unselect;
    /**
     * Child index of the dot currently shown as selected, or -1 when none is, which makes
     * onPageSelected skip the unselect step.
     */
    private int selectedIndex = -1;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) {
            // With no adapter or no pages there are no dots to change.
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                //无滚动的View
                return;
            }
            // A running animator is first ended, so its old target lands on its final state, and
            // then cancelled, before it is retargeted below.
            if (unselectAnimator.isRunning()) {
                unselectAnimator.end();
                unselectAnimator.cancel();
            }
            if (selectAnimator.isRunning()) {
                selectAnimator.end();
                selectAnimator.cancel();
            }
            // Example: moving from page 1 to page 2 gives child 1 the unselected drawable and the
            // reverse animation, then gives child 2 the selected drawable and the forward
            // animation.
            if (selectedIndex >= 0) {
                View currentView = getChildAt(selectedIndex);
                if (currentView != null) {
                    currentView.setBackgroundResource(unselectedDrawableResId);
                    unselectAnimator.setTarget(currentView);
                    unselectAnimator.start();
                }
            }
            // getChildAt returns null for a position that has no dot, so a mismatch between page
            // count and dot count skips the dot instead of failing.
            View selectedView = getChildAt(position);
            if (selectedView != null) {
                selectedView.setBackgroundResource(selectedDrawableResId);
                selectAnimator.setTarget(selectedView);
                selectAnimator.start();
            }
            // The position is recorded even when no dot existed, so the next selection tries to
            // unselect that position.
            selectedIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    public ViewPagerCircleIndicator(Context context) {
        super(context);
        initialize(context, null);
    }
    /**
     * Rebuilds the dots when the adapter's item count no longer matches the number of children.
     * This class never registers the observer itself; it is only handed out by getDataSetObserver.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            // 重新初始化
            final int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();
            // When the count is unchanged, the existing dots are kept and selection is left to
            // onPageSelected.
            if (newCount == currentCount) {
                return;
            } else if (selectedIndex < newCount) {
                selectedIndex = viewPager.getCurrentItem();
            } else {
                selectedIndex = -1;
            }
            refreshIndicators();
        }
    };

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * use this method instand of ViewPager.setOnPageChangeListener()
     *
     * @see {@link #setViewPager(ViewPager)}
     */
    @Deprecated
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            // In every callback the indicator's own listener runs before the caller's, so the dots
            // update first. Passing null installs the indicator's listener alone.
            viewPager.setOnPageChangeListener(listener == null ? pageChangeListener
                    : new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    pageChangeListener.onPageScrolled(i, v, i2);
                    listener.onPageScrolled(i, v, i2);
                }

                @Override
                public void onPageSelected(int position) {
                    pageChangeListener.onPageSelected(position);
                    listener.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    pageChangeListener.onPageScrollStateChanged(i);
                    listener.onPageScrollStateChanged(i);
                }
            });
        } else {
            // setViewPager has to come first, because the wrapper is installed on the stored
            // pager.
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

    }

    /**
     * Without an adapter only the pager is stored: no dots are built and no page listener is
     * installed.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Reset before rebuilding, so the onPageSelected call below does not try to unselect a
            // dot from an earlier pager.
            selectedIndex = -1;
            // 初始化
            refreshIndicators();
            this.viewPager.setOnPageChangeListener(pageChangeListener);
            // Runs the selection path directly, so the current page's dot plays the select
            // animation even though no page change happened.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    /**
     * The order matters: initDefaults fills in only what readAttributes left unset.
     */
    private void initialize(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initDefaults(context);
    }

    /**
     * Each call inflates a new Animator, so the select animator and its instant copy are separate
     * instances.
     */
    private Animator createAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the field defaults stand, and orientation and gravity stay as
        // LinearLayout has them.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, LessonStyleable.CircleIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(LessonStyleable.CircleIndicator_ci_width, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(LessonStyleable.CircleIndicator_ci_height, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(
                LessonStyleable.CircleIndicator_ci_margin,
                -1
        );
        animatorResId = typedArray
                .getResourceId(LessonStyleable.CircleIndicator_ci_animator, LessonAnimator.anim_with_alpha);
        reverseAnimatorResId = typedArray
                .getResourceId(LessonStyleable.CircleIndicator_ci_animator_reverse, 0);
        selectedDrawableResId = typedArray
                .getResourceId(LessonStyleable.CircleIndicator_ci_drawable, LessonDrawable.white_radius);
        // An unset unselected drawable falls back to the selected one, so both states then look
        // alike and only the animation tells them apart.
        unselectedDrawableResId = typedArray
                .getResourceId(LessonStyleable.CircleIndicator_ci_drawable_unselected, selectedDrawableResId);
        int orientation = typedArray.getInt(LessonStyleable.CircleIndicator_ci_orientation, -1);
        // Any value other than VERTICAL, including the -1 default, gives a horizontal row.
        setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);
        int gravity = typedArray.getInt(LessonStyleable.CircleIndicator_ci_gravity, -1);
        // A negative value, which is what a missing attribute yields, means centred.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);
        typedArray.recycle();
    }

    private Animator createReverseAnimator(Context context) {
        Animator animator;
        // Example: with no reverse resource, ReverseInterpolator maps progress 0 to 1 and progress
        // 1 to 0, so the forward animation plays backwards.
        if (reverseAnimatorResId == 0) {
            animator = AnimatorInflater.loadAnimator(context, animatorResId);
            // 默认reverse animation
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(context, reverseAnimatorResId);
        }
        return animator;
    }

    public ViewPagerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initDefaults(Context context) {
        // Example: at density 2, an unset size becomes dpToPx(5) = 10px.
        indicatorWidth = indicatorWidth < 0 ? dpToPx(5) : indicatorWidth;
        indicatorHeight = indicatorHeight < 0 ? dpToPx(5) : indicatorHeight;
        indicatorMargin = indicatorMargin < 0 ? dpToPx(5) : indicatorMargin;
        animatorResId = animatorResId == 0 ? LessonAnimator.anim_with_alpha : animatorResId;
        selectAnimator = createAnimator(context);
        selectInstantAnimator = createAnimator(context);
        // 动画设置为立即动画
        selectInstantAnimator.setDuration(0);
        // The reverse animators go through createReverseAnimator, so they use reverseAnimatorResId
        // whenever it is set.
        unselectAnimator = createReverseAnimator(context);
        unselectInstantAnimator = createReverseAnimator(context);
        // 动画设置为立即动画
        unselectInstantAnimator.setDuration(0);
        // The drawables get their 0 fallbacks after the animators are built. The unselected
        // drawable is resolved second so it can copy the selected one.
        selectedDrawableResId = selectedDrawableResId == 0 ? LessonDrawable.white_radius : selectedDrawableResId;
        unselectedDrawableResId = unselectedDrawableResId == 0 ? selectedDrawableResId : unselectedDrawableResId;
    }

    public ViewPagerCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void refreshIndicators() {
        // Rebuilds every dot from scratch. selectedIndex is not touched here, so each caller sets
        // it itself.
        removeAllViews();
        int viewpagerCount = viewPager.getAdapter().getCount();
        if (viewpagerCount <= 0) {
            return;
        }
        // The current page's dot is drawn selected and all others unselected, each through a
        // zero-duration animator so it appears in its end state.
        int currentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < viewpagerCount; i++) {
            if (currentPosition == i) {
                addIndicator(selectedDrawableResId, selectInstantAnimator);
            } else {
                addIndicator(unselectedDrawableResId, unselectInstantAnimator);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewPagerCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void addIndicator(@DrawableRes int backgroundDrawableId, Animator animator) {
        // The two instant animators are shared by all dots, so one still running on its previous
        // dot is ended before it is retargeted to the new dot.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }
        View indicator = new View(getContext());
        indicator.setBackgroundResource(backgroundDrawableId);
        // Width and height are in pixels from the resolved fields. The margins are only left and
        // right, so in a horizontal row adjacent dots sit 2 × margin apart, while a vertical
        // layout gets no gap from them.
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.leftMargin = indicatorMargin;
        params.rightMargin = indicatorMargin;
        indicator.setLayoutParams(params);
        animator.setTarget(indicator);
        animator.start();
    }

    /**
     * Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5 = 8.0, which gives 8.
     */
    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Mirrors the animation's progress, turning 0.25 into 0.75, so playback runs from end
            // to start.
            return Math.abs(1.0f - value);
        }
    }
}
