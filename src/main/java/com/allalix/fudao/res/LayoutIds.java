package com.allalix.fudao.res;

import com.allalix.fudao.R;

/**
 * Layouts of the analysis and self-assessment pages.
 */
public final class LayoutIds {
    public static final int activityGeneralAnalysis = R.layout.activity_general_analysis;
    public static final int fragmentSelfAssessmentGeneral = R.layout.fragment_self_assessment_general;
}
