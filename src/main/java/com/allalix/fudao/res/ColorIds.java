package com.allalix.fudao.res;

import com.allalix.fudao.R;

/**
 * Colours of the self-assessment page.
 */
public final class ColorIds {
    public static final int optionNormalText = R.color.optionNormalText;
    public static final int optionSelectedText = R.color.optionSelectedText;
}
