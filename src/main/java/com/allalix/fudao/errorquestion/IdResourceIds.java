package com.allalix.fudao.errorquestion;

import com.allalix.fudao.R;

/**
 * View ids of the error-question detail's folding header.
 */
public final class IdResourceIds {
    public static final int header = R.id.header;
    public static final int headerCollapsibleView = R.id.headerCollapsibleView;
    public static final int headerFadingView = R.id.headerFadingView;
}
