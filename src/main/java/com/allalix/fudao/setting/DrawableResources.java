/*
 * Copies drawable ids from this package's R.drawable into int constants, mostly from resources
 * with a setting_ prefix.
 */
package com.allalix.fudao.setting;

/**
 * 设置页的图片
 */
public final class DrawableResources {
    public static final int bodyBackground = R.drawable.setting_body_bg;
    public static final int eyeClosed = R.drawable.setting_eye_closed;
    public static final int eyeOpen = R.drawable.setting_eye_open;
    /**
     * rightIcon holds setting_close_icon, under a name that differs from the resource's.
     */
    public static final int rightIcon = R.drawable.setting_close_icon;
    public static final int stepActiveIcon = R.drawable.setting_step_active_icon;
    public static final int teacherCloseIcon = R.drawable.setting_teacher_close_icon;
    public static final int teacherTitleBarBackground = R.drawable.setting_teacher_title_bar_bg;
    public static final int titleBarBackground = R.drawable.setting_title_bar_bg;
    /**
     * updateDot is the one drawable here without the setting_ prefix: home_update_dot.
     */
    public static final int updateDot = R.drawable.home_update_dot;
}
