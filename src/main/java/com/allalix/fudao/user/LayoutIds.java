/*
 * Collects layout ids in one place: four fixed integer constants plus aliases of R.layout entries,
 * such as the layouts the change-phone and web-view activities pass to setContentView.
 */
package com.allalix.fudao.user;

public final class LayoutIds {
    public static final int resId1 = 2131099778;
    public static final int resId2 = 2131099796;
    public static final int resId3 = 2131099806;
    public static final int resId4 = 2131100030;
    public static final int userTypeLayout = R.layout.layout_user_type;
    // 登录注册页用到的布局 id
    public static final int activityUsers = R.layout.activity_users;
    public static final int changeTeacherPhoneActivity = R.layout.user_activity_change_teacher_phone;
    public static final int webViewActivity = R.layout.activity_web_view;
}
