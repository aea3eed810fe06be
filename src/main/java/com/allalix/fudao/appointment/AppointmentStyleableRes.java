package com.allalix.fudao.appointment;

/**
 * Attributes of the appointment pages' own views.
 */
public final class AppointmentStyleableRes {
    public static final int[] maxHeightScrollView = R.styleable.MaxHeightScrollView;
    public static final int maxHeightScrollViewMaxHeight = R.styleable.MaxHeightScrollView_maxHeight;
}
