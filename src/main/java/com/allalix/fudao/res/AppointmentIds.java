/*
 * Holds drawable resource ids for three marks as int constants that other code reads by field.
 * Each mark has a normal icon, a selected icon and a selected background. A single normal option
 * background stands beside them.
 */
package com.allalix.fudao.res;

import com.allalix.fudao.R;

/**
 * Drawables of the self-assessment page's three marks.
 */
public final class AppointmentIds {
    public static final int halfNormalIcon = R.drawable.keqian_icon_bandui_big;
    public static final int halfSelectedBg = R.drawable.round_bg_y14;
    public static final int halfSelectedIcon = R.drawable.keqian_icon_bandui_big_selected;
    public static final int optionNormalBg = R.drawable.round_bg_option;
    public static final int rightNormalIcon = R.drawable.keqian_icon_dui_big;
    public static final int rightSelectedBg = R.drawable.round_bg_g05;
    public static final int rightSelectedIcon = R.drawable.keqian_icon_dui_big_selected;
    public static final int wrongNormalIcon = R.drawable.keqian_icon_cuo_big;
    public static final int wrongSelectedBg = R.drawable.round_bg_r25;
    public static final int wrongSelectedIcon = R.drawable.keqian_icon_cuo_big_selected;
}
