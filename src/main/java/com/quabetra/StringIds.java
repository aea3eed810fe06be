package com.quabetra;

/**
 * Strings of the device check page.
 */
public final class StringIds {
    public static final int no_teacher = R.string.class_no_teacher;
}
