/*
 * Copies home page view ids from the app's R.id into constants, so code can refer to them through
 * this one class. Each field holds the R.id entry of the same name.
 */
package com.module;

import com.allalix.fudao.R;

/**
 * 首页用到的控件 id
 */
public final class ViewIds {
    public static final int mainLayout = R.id.mainLayout;
    public static final int registrationTab = R.id.registrationTab;
    public static final int setupTab = R.id.setupTab;
    public static final int testDeviceTab = R.id.testDeviceTab;
    public static final int timetableTab = R.id.timetableTab;
    public static final int tipPointSetting = R.id.tipPointSetting;
    public static final int tipPointUser = R.id.tipPointUser;
    public static final int userDisplayName = R.id.userDisplayName;
    public static final int userIcon = R.id.userIcon;
}
