/*
 * Holds one compile-time int constant, inlined into every class that reads it.
 */
package com.allalix.calendar;

public final class CalendarLayoutResIds {
    public static final int layoutId = 2131493802;
}
