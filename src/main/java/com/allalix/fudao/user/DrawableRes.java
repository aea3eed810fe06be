/*
 * Gathers the ids of the checked and unchecked privacy checkbox images in one place.
 */
package com.allalix.fudao.user;

/**
 * 登录注册页用到的图片 id
 */
public final class DrawableRes {
    public static final int checked = R.drawable.home_privacy_checked;
    public static final int unchecked = R.drawable.home_privacy_unchecked;
}
