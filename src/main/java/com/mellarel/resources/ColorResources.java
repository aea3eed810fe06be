package com.mellarel.resources;

import com.allalix.fudao.R;

/**
 * Colours of the custom option and time pickers: divider, chosen row and other rows.
 */
public final class ColorResources {
    public static final int optionsPickerAccent = R.color.c28;
    public static final int optionsTextCenter = R.color.c21;
    public static final int optionsTextOut = R.color.c29;
    public static final int timePickerAccent = R.color.c28;
    public static final int timeTextCenter = R.color.c21;
    public static final int timeTextOut = R.color.c29;
}
