package com.quabetra;

/**
 * Views of the free-teacher list and its page.
 */
public final class AppointmentIds {
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int refreshView = R.id.refreshView;
    public static final int teacherRv = R.id.teacherRv;
    public static final int titleBar = R.id.titleBar;
}
