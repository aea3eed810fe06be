package com.allalix.fudao.user;

/**
 * 登录注册页用到的布局 id
 */
public final class LayoutIds2 {
    public static final int activityUsers = R.layout.activity_users;
    public static final int changeTeacherPhoneActivity = R.layout.user_activity_change_teacher_phone;
    public static final int webViewActivity = R.layout.activity_web_view;
}
