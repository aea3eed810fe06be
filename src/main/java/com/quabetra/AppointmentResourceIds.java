/*
 * Holds view ids from this package's R.id as constants; each field name matches its resource name.
 */
package com.quabetra;

/**
 * Ids of the classroom's dialog views.
 */
public final class AppointmentResourceIds {
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int contentContainer = R.id.contentContainer;
    public static final int okBtn = R.id.okBtn;
    public static final int titleTv = R.id.titleTv;
}
