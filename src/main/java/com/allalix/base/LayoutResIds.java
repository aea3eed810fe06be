/*
 * Re-exports one layout id from this package's generated R class as a public constant.
 */
package com.allalix.base;

/**
 * 基础库用到的布局 id
 */
public final class LayoutResIds {
    public static final int layoutResId = R.layout.layout_base_activity;
}
