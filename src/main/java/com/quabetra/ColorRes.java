package com.quabetra;

/**
 * Colours of the classroom's answer badges, hints and selected list rows.
 */
public final class ColorRes {
    public static final int labelTextColor = R.color.class_label_text;
    public static final int tipText = R.color.class_hint_text;
    public static final int selectedBackground = R.color.class_selected_background;
}
