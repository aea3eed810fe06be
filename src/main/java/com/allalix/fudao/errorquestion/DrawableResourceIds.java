package com.allalix.fudao.errorquestion;

import com.allalix.fudao.R;

/**
 * Backgrounds of the error-question detail's folding header.
 */
public final class DrawableResourceIds {
    public static final int collapsedBackground = R.drawable.header_collapsed_bg;
    public static final int expandedBackground = R.drawable.header_expanded_bg;
}
