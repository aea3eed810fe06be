package com.app;

/**
 * 启动页等页面用到的控件 id
 */
public final class ViewIds {
    public static final int launchImage = R.id.launchImage;
}
