package com.allalix.fudao.appointment;

/**
 * Backgrounds of the booking calendar's days.
 */
public final class AppointmentDrawables {
    public static final int selectedBackground = R.drawable.appointment_day_selected;
    public static final int unselectedBackground = R.drawable.appointment_day_unselected;
}
