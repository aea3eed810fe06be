/*
 * Copies the view ids used by the library's layouts, such as title bar sections, dialog buttons
 * and texts, from this module's R into public static constants. Each field holds the same int as
 * its R entry.
 */
package com.allalix.ui2;

/**
 * UI 库用到的控件 id
 */
public final class IdRes {
    public static final int rootView = R.id.rootView;
    public static final int layout_left = R.id.layout_left;
    public static final int layout_center = R.id.layout_center;
    public static final int layout_right = R.id.layout_right;
    public static final int view_bottom = R.id.view_bottom;
    public static final int okBtn = R.id.okBtn;
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int contentTv = R.id.contentTv;
    public static final int desTv = R.id.desTv;
    public static final int top_imageIv = R.id.top_imageIv;
}
