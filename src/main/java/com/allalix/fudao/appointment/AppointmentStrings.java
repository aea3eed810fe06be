package com.allalix.fudao.appointment;

/**
 * Raw string resource id. It must stay in step with the resource table.
 */
public final class AppointmentStrings {
    public static final int titleText = 2131821139;

    /** The window animation of the chosen classes' pop. */
    public static final int bottomPopStyle = R.style.AppointmentBottomPopAnimation;
}
