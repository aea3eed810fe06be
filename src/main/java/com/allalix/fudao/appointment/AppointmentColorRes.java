/*
 * Gives the colour resource ids for the booking calendar's day texts, tags and lesson names as
 * constants, each copied from this module's R.
 */
package com.allalix.fudao.appointment;

/**
 * Text colours of the booking calendar's days.
 */
public final class AppointmentColorRes {
    public static final int textDate = R.color.appointment_text_date;
    public static final int textSelected = R.color.appointment_text_selected;
    public static final int textUnselected = R.color.appointment_text_unselected;
    public static final int tagText = R.color.appointment_tag_text;
    public static final int lessonName = R.color.appointment_lesson_name;
}
