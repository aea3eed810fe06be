/*
 * Builds on YxTitleBar's sections by putting an icon in the left section and a centred title in
 * the centre section, both filling the bar's height. The title's text size comes from a dimension
 * resource, and its first text comes from the layout's attributes. Getters hand out both views so
 * callers can set them further.
 */
package com.allalix.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title bar with a left icon and a centred title.
 */
public class YxTitleBarA extends YxTitleBar {

    private final ImageView leftIconView;
    private final TextView titleView;

    public YxTitleBarA(Context context) {
        this(context, null);
    }

    public YxTitleBarA(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBarA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftIconView = new ImageView(context);
        leftIconView.setScaleType(ImageView.ScaleType.CENTER);
        getLeftView().addView(leftIconView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // getDimension returns pixels, so the size is set as COMPLEX_UNIT_PX; setting it in sp
        // would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.T06));
        getCenterView().addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The layout names the title with AfdTitleBar's atb_middleText.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AfdTitleBar);
        // A missing attribute yields null, which setText shows as empty text.
        titleView.setText(a.getString(R.styleable.AfdTitleBar_atb_middleText));
        // The TypedArray is recycled right after its single read, as the framework requires.
        a.recycle();
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
