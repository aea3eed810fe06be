package com.allalix.fudao.questionres;

import com.allalix.fudao.R;

/**
 * Layout of the question content view.
 */
public final class AppointmentLayouts {
    public static final int questionContentView = R.layout.view_question_content;
}
