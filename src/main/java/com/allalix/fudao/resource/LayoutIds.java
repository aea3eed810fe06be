/*
 * Holds one layout resource id as an int constant, read by field.
 */
package com.allalix.fudao.resource;

import com.allalix.fudao.R;

/**
 * Layouts read by field.
 */
public final class LayoutIds {
    public static final int itemReviewPlayback = R.layout.item_review_playback;

    private LayoutIds() {
    }
}
