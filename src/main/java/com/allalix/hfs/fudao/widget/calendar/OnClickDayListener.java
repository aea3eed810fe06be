package com.allalix.hfs.fudao.widget.calendar;

/**
 * Receives the clicked day and the fixed month of the view showing it.
 */
public interface OnClickDayListener {
    void onClickDay(/* The date clicked */ YearMonthDay clicked, /* The immutable date this view belonged to */ YearMonth belongTo);
}
