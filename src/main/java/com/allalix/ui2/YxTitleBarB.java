/*
 * Extends YxTitleBarA with a third text in the right section, sized from its own dimension
 * resource. The super constructor runs first, so the icon and the centred title exist before the
 * right title is added and its text read from the same AfdTitleBar attributes.
 */
package com.allalix.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title bar with a left icon, a centred title and a small title on the right.
 */
public class YxTitleBarB extends YxTitleBarA {

    private final TextView rightTitleView;

    public YxTitleBarB(Context context) {
        this(context, null);
    }

    public YxTitleBarB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBarB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightTitleView = new TextView(context);
        rightTitleView.setGravity(Gravity.CENTER);
        // Pixels from getDimension are set as px so that they are not scaled again.
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T09));
        getRightView().addView(rightTitleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The layout names the right title with AfdTitleBar's atb_rightText.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AfdTitleBar);
        rightTitleView.setText(a.getString(R.styleable.AfdTitleBar_atb_rightText));
        a.recycle();
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    /**
     * Sets only the right text; the centre title uses the inherited setTitle.
     */
    public void setRightTitle(CharSequence title) {
        rightTitleView.setText(title);
    }
}
