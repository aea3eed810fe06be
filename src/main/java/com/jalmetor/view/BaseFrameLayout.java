package com.jalmetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A panel that builds its content (initContentView) and loads its data (showData) when it is first
 * attached, so a subclass can set its fields after the constructor. A loading indicator shows
 * between onStartLoad and onLoadComplete.
 */
public abstract class BaseFrameLayout extends FrameLayout {
    private ProgressBar loading;
    private boolean built;

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract View initContentView();

    public abstract void showData();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!built) {
            built = true;
            addView(initContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loading = new ProgressBar(getContext());
            loading.setVisibility(GONE);
            addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            showData();
        }
    }

    protected void onStartLoad() {
        if (loading != null) {
            loading.setVisibility(VISIBLE);
        }
    }

    protected void onLoadComplete() {
        if (loading != null) {
            loading.setVisibility(GONE);
        }
    }
}
