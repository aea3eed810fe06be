/*
 * Re-exports one style id from this package's generated R class as a public constant.
 */
package com.allalix.base;

/**
 * 基础库用到的样式
 */
public final class ThemeResIds {
    public static final int styleResId = R.style.NoActionBar;
}
