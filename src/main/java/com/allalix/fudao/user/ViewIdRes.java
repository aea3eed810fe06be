/*
 * Collects the view ids used by the login and registration screens as named constants, each equal
 * to the R.id field of the same name.
 */
package com.allalix.fudao.user;

/**
 * 登录注册页用到的控件 id
 */
public final class ViewIdRes {
    public static final int backIv = R.id.backIv;
    public static final int changePhoneContainer = R.id.changePhoneContainer;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int parentTv = R.id.parentTv;
    public static final int studentTv = R.id.studentTv;
    public static final int teacherTv = R.id.teacherTv;
    public static final int titleBar = R.id.titleBar;
    public static final int titleLayout = R.id.titleLayout;
    public static final int titleTv = R.id.titleTv;
    public static final int webViewContainer = R.id.webViewContainer;
}
