package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * Colours of a page.
 */
public final class PaletteColors {
    public static final int pageBackground = R.color.palette_page_background;
}
