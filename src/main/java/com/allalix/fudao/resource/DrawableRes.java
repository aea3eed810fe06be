/*
 * Holds drawable resource ids for playback cards as int constants read by field. The covers come
 * one per numbered subject plus one for the soft test. The tag backgrounds come one each for
 * trial, formal, answer and soft test.
 */
package com.allalix.fudao.resource;

import com.allalix.fudao.R;

/**
 * Drawables of the playback cards, for the classes that read them by field.
 */
public final class DrawableRes {
    public static final int coverSoftTest = R.drawable.cover_soft_test;
    public static final int coverSubject1 = R.drawable.cover_subject_1;
    public static final int coverSubject2 = R.drawable.cover_subject_2;
    public static final int coverSubject3 = R.drawable.cover_subject_3;
    public static final int coverSubject4 = R.drawable.cover_subject_4;
    public static final int coverSubject5 = R.drawable.cover_subject_5;
    public static final int coverSubject6 = R.drawable.cover_subject_6;
    public static final int coverSubject7 = R.drawable.cover_subject_7;
    public static final int coverSubject8 = R.drawable.cover_subject_8;
    public static final int coverSubject9 = R.drawable.cover_subject_9;
    public static final int tagTrialBg = R.drawable.tag_trial_bg;
    public static final int tagFormalBg = R.drawable.tag_formal_bg;
    public static final int tagAnswerBg = R.drawable.tag_answer_bg;
    public static final int tagSoftTestBg = R.drawable.tag_soft_test_bg;

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private DrawableRes() {
    }
}
