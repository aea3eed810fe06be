/*
 * Gathers the color ids used for the agreement text and its link in one place.
 */
package com.allalix.fudao.user;

/**
 * 登录注册页用到的颜色 id
 */
public final class ColorIds {
    public static final int agreementText = R.color.home_text_light;
    public static final int agreementLink = R.color.qingchun_color;
}
