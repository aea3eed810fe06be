/*
 * Holds four compile-time int constants; Java inlines them into each class that reads them, so
 * changing one means recompiling those callers.
 */
package com.allalix.calendar;

public final class CalendarIconResIds {
    public static final int firstId = 2131230814;
    public static final int secondId = 2131230815;
    public static final int thirdId = 2131231036;
    public static final int fourthId = 2131231037;

}
