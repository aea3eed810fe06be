package com.quabetra;

/**
 * Colours of the classroom's hints and lists.
 */
public final class ColorRes2 {
    public static final int hintText = R.color.class_hint_text;
    public static final int selectedBackground = R.color.class_selected_background;
    public static final int tipTextColor = R.color.class_hint_text;
}
