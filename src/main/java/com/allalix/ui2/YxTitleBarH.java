/*
 * Adds to YxTitleBarA a way to put a drawable to the right of the title text. The constructors
 * only pass through to the superclass.
 */
package com.allalix.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

/**
 * Title bar whose title carries an icon on its right (a drop-down arrow).
 */
public class YxTitleBarH extends YxTitleBarA {

    public YxTitleBarH(Context context) {
        this(context, null);
    }

    public YxTitleBarH(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBarH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitleDrawableRight(@DrawableRes int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size. If getDrawable gives null, null is passed on and any right
            // drawable is removed.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        getTitleView().setCompoundDrawables(null, null, drawable, null);
    }
}
