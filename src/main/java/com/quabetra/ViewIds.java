/*
 * Re-exports seven view ids of the device check page from R as static constants, used with
 * findViewById on that page's layout.
 */
package com.quabetra;

/**
 * Views of the device check page.
 */
public final class ViewIds {
    public static final int appBarLayout = R.id.appBarLayout;
    public static final int autoCheckTv = R.id.autoCheckTv;
    public static final int autoDesTv = R.id.autoDesTv;
    public static final int cb = R.id.cb;
    public static final int refreshView = R.id.refreshView;
    public static final int teacherRv = R.id.teacherRv;
    public static final int yxTitlebar = R.id.yxTitlebar;
}
