/*
 * CoordinatorLayout behavior that makes a view follow the view with id header as that header
 * translates upward. layoutDependsOn remembers the header. Each later header move calls
 * onDependentViewChanged, which maps how far the header is expanded onto the child's vertical
 * offset, its background drawable, and the visibility of two header subviews.
 */
package com.allalix.fudao.biz_error_question.behaviors;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.allalix.fudao.dimens.DimenResourceIds;
import com.allalix.fudao.errorquestion.DrawableResourceIds;
import com.allalix.fudao.errorquestion.IdResourceIds;

import java.lang.ref.WeakReference;

/**
 * 头部浮现的Behavior
 */
public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Set only in layoutDependsOn. getHeader dereferences it without a check, so that call must
     * come first and the header must still be alive.
     */
    private WeakReference<View> headerRef;

    FloatEvaluator floatEvaluator;

    public HeaderFloatBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new ArgbEvaluator();
        floatEvaluator = new FloatEvaluator();
    }

    private View getHeader() {
        return headerRef.get();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == IdResourceIds.header) {
            headerRef = new WeakReference<>(dependency);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Resources resources = getHeader().getResources();
//        头部已移动距离占可隐藏距离的比例
        float maxTransHeightOfHeader = dependency.getTranslationY()
                / (dependency.getHeight() - resources.getDimension(DimenResourceIds.thirdDimenId));

        // fraction is 1 when the header is fully expanded and 0 when its translation covers the
        // whole collapsible distance. For example, height 300, collapsed dimension 100 and
        // translationY -150 give -150/200 = -0.75, so fraction is 0.25.
        float fraction = 1.0f - Math.abs(maxTransHeightOfHeader);
        // offset moves linearly from the second dimension at fraction 0 to the fourth at fraction
        // 1.
        float offset = resources.getDimension(DimenResourceIds.secondDimenId)
                + fraction
                * (resources.getDimension(DimenResourceIds.fourthDimenId) - resources.getDimension(DimenResourceIds.secondDimenId));

        // Below 15% expansion the child also gets an extra shift, which the evaluator takes from
        // the first dimension at fraction 0 down to 0 at fraction 0.15. The collapsible header
        // view is removed from layout, while the fading view is only hidden.
        if (fraction <= 0.15) {
            child.setTranslationY(offset
                    + floatEvaluator.evaluate((float) (fraction / 0.15), resources.getDimension(DimenResourceIds.firstDimenId), 0));
            dependency.findViewById(IdResourceIds.headerCollapsibleView).setVisibility(View.GONE);
            dependency.findViewById(IdResourceIds.headerFadingView).setVisibility(View.INVISIBLE);
            child.setBackgroundDrawable(child.getResources().getDrawable(DrawableResourceIds.collapsedBackground));
        } else {
            dependency.findViewById(IdResourceIds.headerCollapsibleView).setVisibility(View.VISIBLE);
            dependency.findViewById(IdResourceIds.headerFadingView).setVisibility(View.VISIBLE);
            child.setTranslationY(offset);
            child.setBackgroundDrawable(child.getResources().getDrawable(DrawableResourceIds.expandedBackground));
        }

        return true;
    }
}
