/*
 * Re-exports layout ids from this package's R as public constants: the router's empty page, the
 * banner and dialog ad layouts, and the debug tool's test-setting, version-control and
 * hidden-function pages.
 */
package com.allalix.fudao.api;

/**
 * 路由模块用到的布局
 */
public final class LayoutIds {
    public static final int routerEmpty = R.layout.fragment_router_empty;

    /** 广告 */
    public static final int bannerAdLayout = R.layout.ad_banner;
    public static final int bannerItem = R.layout.ad_banner_item;
    public static final int bannerItemTop = R.layout.ad_banner_item_top;
    public static final int dialogAdLayout = R.layout.ad_dialog;

    /** 调试工具的页面 */
    public static final int activity_test_setting = R.layout.kit_activity_test_setting;
    public static final int activity_version_control = R.layout.kit_activity_version_control;
    public static final int activity_hidden_function = R.layout.kit_activity_hidden_function;
}
