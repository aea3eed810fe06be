package com.allalix.fudao.lesson;

/**
 * Layouts of the lesson module's pages (evaluation report, study material).
 */
public final class LayoutRes {
    public static final int activity_evaluation_report = R.layout.activity_evaluation_report;
    public static final int activity_knowledge_collusion_layout = R.layout.activity_knowledge_collusion_layout;
    public static final int fragment_knowledge_collusion_layout = R.layout.fragment_knowledge_collusion_layout;
}
