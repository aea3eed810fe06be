/*
 * Re-exports the NetSingleView attribute array and four attribute indexes from R; each index is a
 * position in that array, read from the TypedArray that obtainStyledAttributes returns for it.
 */
package com.quabetra;

/**
 * Attributes of the new interface's views.
 */
public final class Styleable {
    public static final int[] NetSingleView = R.styleable.NetSingleView;
    public static final int NetSingleView_single_red = R.styleable.NetSingleView_single_red;
    public static final int NetSingleView_single_orange = R.styleable.NetSingleView_single_orange;
    public static final int NetSingleView_single_green = R.styleable.NetSingleView_single_green;
    public static final int NetSingleView_single_grey = R.styleable.NetSingleView_single_grey;
}
