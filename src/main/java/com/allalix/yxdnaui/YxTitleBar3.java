/*
 * Styles a title bar whose base class supplies a left icon, a title, a right title and a bottom
 * line. The constructor sets the back icon, background colour c01 and text colours b33 and b24,
 * and shows the bottom line.
 */
package com.allalix.yxdnaui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.allalix.ui2.YxTitleBarB;

/**
 * White title bar with a back icon, a centred title and a small title on the right.
 */
public class YxTitleBar3 extends YxTitleBarB {

    /**
     * The shorter constructors chain to the three-argument one with null attributes and no default
     * style, so all styling happens there.
     */
    public YxTitleBar3(Context context) {
        this(context, null);
    }

    public YxTitleBar3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Java runs super() first, so the base views exist before they are recoloured.
     */
    public YxTitleBar3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getLeftIconView().setImageResource(R.drawable.selector_back);
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01));
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.b33));
        getRightTitleView().setTextColor(ContextCompat.getColor(context, R.color.b24));
        getBottomView().setVisibility(View.VISIBLE);
    }
}
