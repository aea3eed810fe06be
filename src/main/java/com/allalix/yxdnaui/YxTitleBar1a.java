/*
 * Extends the back-button title bar by adding one ImageView to the right-side container that the
 * parent exposes. Callers then reach that view through a getter, or set its image by resource id.
 */
package com.allalix.yxdnaui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * YxTitleBar1b with an icon on the right.
 */
public class YxTitleBar1a extends YxTitleBar1b {

    private final ImageView rightIconView;

    public YxTitleBar1a(Context context) {
        this(context, null);
    }

    public YxTitleBar1a(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The parent is built first, so getRightView() already returns its container when the icon is
     * added. The icon stays unscaled and centred, as tall as the bar but only as wide as its
     * image.
     */
    public YxTitleBar1a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightIconView = new ImageView(context);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER);
        getRightView().addView(rightIconView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public ImageView getRightIconView() {
        return rightIconView;
    }

    public void setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
    }
}
