package com.quabetra;

/**
 * Colours of the new interface's answer badges and of its classroom banner, then (below) of the
 * classroom's hints and lists.
 */
public final class ColorRes {
    public static final int labelTextColor = R.color.class_label_text;
    public static final int tipText = R.color.class_hint_text;
    // the classroom's hints and lists
    public static final int hintText = R.color.class_hint_text;
    public static final int selectedBackground = R.color.class_selected_background;
    public static final int tipTextColor = R.color.class_hint_text;
}
