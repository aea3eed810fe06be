package com.allalix.yxdnaui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.allalix.ui2.YxTitleBarA;

/**
 * White title bar with a back icon on the left, a centred title and a line at the bottom.
 */
public class YxTitleBar1b extends YxTitleBarA {

    public YxTitleBar1b(Context context) {
        this(context, null);
    }

    public YxTitleBar1b(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBar1b(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getLeftIconView().setImageResource(R.drawable.selector_back);
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01));
        getTitleView().setTextColor(ContextCompat.getColor(context, R.color.b33));
        getBottomView().setVisibility(View.VISIBLE);
    }
}
