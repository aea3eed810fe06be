package com.quabetra;

/**
 * Colours of the new interface's answer badges and of its classroom banner.
 */
public final class ColorRes {
    public static final int labelTextColor = R.color.class_label_text;
    public static final int tipText = R.color.class_hint_text;
}
