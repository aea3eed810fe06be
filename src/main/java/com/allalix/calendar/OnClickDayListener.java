/*
 * Single-method callback receiving a YearMonthDay and a YearMonth when a day is clicked.
 */
package com.allalix.calendar;

public interface OnClickDayListener {

    void onClickDay(YearMonthDay date, YearMonth yearMonth);
}
