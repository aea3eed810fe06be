package com.allalix.yxdnaui;

/**
 * YxTitleBar1b whose right side holds the caller's own views (getRightView()).
 */
public class YxTitleBar4 extends YxTitleBar1b {

    public YxTitleBar4(android.content.Context context) {
        this(context, null);
    }

    public YxTitleBar4(android.content.Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YxTitleBar4(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
