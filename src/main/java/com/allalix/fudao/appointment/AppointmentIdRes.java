/*
 * Gathers layout resource ids of the appointment screens as constants taken from R, so other code
 * can name a layout through this class; each value equals the R.layout entry it copies.
 */
package com.allalix.fudao.appointment;

/**
 * Layouts of the order tab and the booking page.
 */
public final class AppointmentIdRes {
    public static final int activityAppointmentClass = R.layout.appointment_activity_class;
    public static final int dialogAlreadySelect = R.layout.appointment_dialog_already_select;
    public static final int orderPadLayout = R.layout.appointment_fragment_order_pad;
    public static final int weekItemLayout = R.layout.item_appointment_week_day;
    public static final int itemGoToCourse = R.layout.appointment_item_go_to_course;
    public static final int popDropCourse = R.layout.appointment_pop_drop_course;
}
