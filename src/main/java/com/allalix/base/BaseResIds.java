/*
 * Re-exports two view ids from this package's generated R class as public int constants.
 */
package com.allalix.base;

/**
 * 基础库用到的控件 id
 */
public final class BaseResIds {

    public static final int primaryResId = R.id.layout_primary_nav;

    /** 状态栏遮罩 */
    public static final int secondaryResId = R.id.layout_status_mask_view;
}
