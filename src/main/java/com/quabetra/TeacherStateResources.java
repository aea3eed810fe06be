/*
 * Three string ids for teacher state labels: stateDefault is the offline text, stateType2 free,
 * stateType3 busy.
 */
package com.quabetra;

/**
 * What a teacher's online state reads.
 */
public final class TeacherStateResources {
    public static final int stateDefault = R.string.class_teacher_state_offline;
    public static final int stateType2 = R.string.class_teacher_state_free;
    public static final int stateType3 = R.string.class_teacher_state_busy;
}
