package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * Colours of the smart-practice entrance page.
 */
public final class ColorIds {
    public static final int count_highlight = R.color.count_highlight;
}
