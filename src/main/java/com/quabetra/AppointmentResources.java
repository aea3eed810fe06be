/*
 * Holds raw sound resource ids from this package's R as constants, one per kind; each value is the
 * id of the R.raw entry on its right.
 */
package com.quabetra;

/**
 * The bundled sounds SoundPlayer plays, by kind.
 */
public final class AppointmentResources {
    public static final int DEFAULT_SOUND = R.raw.sound_default;
    public static final int DEAL_BEAN_SOUND = R.raw.sound_deal_bean;
    public static final int TEACHER_OFFLINE_SOUND = R.raw.sound_teacher_offline;
    public static final int CLASSROOM_SOUND = R.raw.sound_classroom;
    public static final int JOIN_CLASSROOM_SOUND = R.raw.sound_join_classroom;
    public static final int SPEAKER_CHECK_SOUND = R.raw.sound_speaker_check;
}
