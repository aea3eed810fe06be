package com.app;

/**
 * 账户页等页面用到的控件 id
 */
public final class ViewIds {
    public static final int switchButton = R.id.switchButton;
    public static final int viewPager = R.id.viewPager;
}
