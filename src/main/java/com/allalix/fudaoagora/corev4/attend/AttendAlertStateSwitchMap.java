/*
 * Builds four tables at class initialization: two indexed by AttendAlertHelper.LocalState ordinal,
 * and one each indexed by ClassSession.BroadcasterJoinState and ClassSession.BroadcasterLeftState
 * ordinal. A state with the same name gets a different number depending on which enum's table is
 * used. Numbers therefore cannot be carried from one table to another. Constants not listed read
 * 0.
 */
package com.allalix.fudaoagora.corev4.attend;

import com.allalix.fudao.v4.classroom.ClassSession;

/**
 * Desc:    进出教室状态序号到 switch 分支编号的映射表
 */
public final class AttendAlertStateSwitchMap {

    /**
     * ALL_NOT_IN and the ALREADY_IN states take 1 to 4, the JOINED states 5 to 7, and the LEFT
     * states 8 to 10.
     */
    public static final int[] localStateMap = new int[AttendAlertHelper.LocalState.values().length];
    /**
     * Filled with exactly the same values as localStateMap, so changing one table without the
     * other makes them disagree for the same state.
     */
    public static final int[] localStateMapAlt = new int[AttendAlertHelper.LocalState.values().length];
    /**
     * Only ALL_NOT_IN (1), TEACHER_ALREADY_IN (3) and ALL_JOINED (7) match localStateMap.
     * ALL_ALREADY_IN is 2 here against 4 there, STUDENT_ALREADY_IN is 4 against 2, and the two
     * ONLY_ joined states swap 5 and 6.
     */
    public static final int[] broadcasterJoinStateMap = new int[ClassSession.BroadcasterJoinState.values().length];
    /**
     * Numbers the three LEFT states in the reverse of localStateMap's order: ALL_LEFT is 1 against
     * 10, STUDENT_LEFT 2 against 9, and TEACHER_LEFT 3 against 8.
     */
    public static final int[] broadcasterLeftStateMap = new int[ClassSession.BroadcasterLeftState.values().length];

    static {
        localStateMap[AttendAlertHelper.LocalState.ALL_NOT_IN.ordinal()] = 1;
        localStateMap[AttendAlertHelper.LocalState.STUDENT_ALREADY_IN.ordinal()] = 2;
        localStateMap[AttendAlertHelper.LocalState.TEACHER_ALREADY_IN.ordinal()] = 3;
        localStateMap[AttendAlertHelper.LocalState.ALL_ALREADY_IN.ordinal()] = 4;
        localStateMap[AttendAlertHelper.LocalState.ONLY_STUDENT_JOINED.ordinal()] = 5;
        localStateMap[AttendAlertHelper.LocalState.ONLY_TEACHER_JOINED.ordinal()] = 6;
        localStateMap[AttendAlertHelper.LocalState.ALL_JOINED.ordinal()] = 7;
        localStateMap[AttendAlertHelper.LocalState.TEACHER_LEFT.ordinal()] = 8;
        localStateMap[AttendAlertHelper.LocalState.STUDENT_LEFT.ordinal()] = 9;
        localStateMap[AttendAlertHelper.LocalState.ALL_LEFT.ordinal()] = 10;

        localStateMapAlt[AttendAlertHelper.LocalState.ALL_NOT_IN.ordinal()] = 1;
        localStateMapAlt[AttendAlertHelper.LocalState.STUDENT_ALREADY_IN.ordinal()] = 2;
        localStateMapAlt[AttendAlertHelper.LocalState.TEACHER_ALREADY_IN.ordinal()] = 3;
        localStateMapAlt[AttendAlertHelper.LocalState.ALL_ALREADY_IN.ordinal()] = 4;
        localStateMapAlt[AttendAlertHelper.LocalState.ONLY_STUDENT_JOINED.ordinal()] = 5;
        localStateMapAlt[AttendAlertHelper.LocalState.ONLY_TEACHER_JOINED.ordinal()] = 6;
        localStateMapAlt[AttendAlertHelper.LocalState.ALL_JOINED.ordinal()] = 7;
        localStateMapAlt[AttendAlertHelper.LocalState.TEACHER_LEFT.ordinal()] = 8;
        localStateMapAlt[AttendAlertHelper.LocalState.STUDENT_LEFT.ordinal()] = 9;
        localStateMapAlt[AttendAlertHelper.LocalState.ALL_LEFT.ordinal()] = 10;

        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.ALL_NOT_IN.ordinal()] = 1;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.ALL_ALREADY_IN.ordinal()] = 2;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN.ordinal()] = 3;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN.ordinal()] = 4;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED.ordinal()] = 5;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED.ordinal()] = 6;
        broadcasterJoinStateMap[ClassSession.BroadcasterJoinState.ALL_JOINED.ordinal()] = 7;

        broadcasterLeftStateMap[ClassSession.BroadcasterLeftState.ALL_LEFT.ordinal()] = 1;
        broadcasterLeftStateMap[ClassSession.BroadcasterLeftState.STUDENT_LEFT.ordinal()] = 2;
        broadcasterLeftStateMap[ClassSession.BroadcasterLeftState.TEACHER_LEFT.ordinal()] = 3;

    }
}
