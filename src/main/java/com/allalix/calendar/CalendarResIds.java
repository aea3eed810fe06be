/*
 * Holds two compile-time int constants, inlined into every class that reads them.
 */
package com.allalix.calendar;

public final class CalendarResIds {
    public static final int firstId = 2131165184;
    public static final int secondId = 2131165191;

}
