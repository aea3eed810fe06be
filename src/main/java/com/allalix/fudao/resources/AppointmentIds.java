/*
 * Holds three drawable ids for indicator dots; DOT_DEFAULT holds the same drawable as
 * DOT_SELECTED.
 */
package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * Dots of the page indicator.
 */
public final class AppointmentIds {
    public static final int DOT_DEFAULT = R.drawable.indicator_dot_selected;
    public static final int DOT_SELECTED = R.drawable.indicator_dot_selected;
    public static final int DOT_UNSELECTED = R.drawable.indicator_dot_unselected;
}
