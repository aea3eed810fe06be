/*
 * Gives the drawable resource ids for chosen and unchosen calendar days and for the subject and
 * course-type tags as constants taken from R.
 */
package com.allalix.fudao.appointment;

/**
 * Backgrounds of the booking calendar's days.
 */
public final class AppointmentDrawables {
    public static final int selectedBackground = R.drawable.appointment_day_selected;
    public static final int unselectedBackground = R.drawable.appointment_day_unselected;
    public static final int subjectTagBg = R.drawable.appointment_subject_tag_bg;
    public static final int courseTypeTagBg = R.drawable.appointment_course_type_tag_bg;
}
