package com.allalix.fudao.questionres;

import com.allalix.fudao.R;

/**
 * View ids of the question content view.
 */
public final class AppointmentIds {
    public static final int contentText = R.id.contentText;
    public static final int imageContainer = R.id.imageContainer;
}
