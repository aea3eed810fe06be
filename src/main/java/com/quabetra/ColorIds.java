package com.quabetra;

/**
 * Colours of the device check page.
 */
public final class ColorIds {
    public static final int c12 = R.color.class_c12;
}
