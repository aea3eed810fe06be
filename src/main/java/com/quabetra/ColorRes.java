package com.quabetra;

/**
 * Colours of the new interface's answer badges.
 */
public final class ColorRes {
    public static final int labelTextColor = R.color.class_label_text;
}
