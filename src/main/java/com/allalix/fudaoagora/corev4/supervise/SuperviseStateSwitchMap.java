/*
 * Builds three int tables indexed by enum ordinal that turn join and leave states into case
 * numbers starting at 1: ten local states, seven broadcaster join states and three broadcaster
 * left states. Each table is numbered in its own listing order, so a state name shared by two
 * enums does not share a number. Constants not listed read as 0.
 */
package com.allalix.fudaoagora.corev4.supervise;

import com.allalix.fudao.v4.classroom.ClassSession;

// 加入、离开状态的 switch 序号映射表
public final class SuperviseStateSwitchMap {
    /**
     * Sized from LocalState.values(), this is the only table allocated at its declaration; the two
     * ClassSession tables are allocated in the static block before their entries are written.
     */
    public static final int[] $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState = new int[SuperviseAlertHelper.LocalState.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState;
    public static final int[] $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterLeftState;

    static {
        // LocalState joins both kinds of case in one table: the four already-in states take 1 to
        // 4, the three joined states 5 to 7, and the three left states 8 to 10.
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ALL_NOT_IN.ordinal()] = 1;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.STUDENT_ALREADY_IN.ordinal()] = 2;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.TEACHER_ALREADY_IN.ordinal()] = 3;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ALL_ALREADY_IN.ordinal()] = 4;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ONLY_STUDENT_JOINED.ordinal()] = 5;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ONLY_TEACHER_JOINED.ordinal()] = 6;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ALL_JOINED.ordinal()] = 7;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.TEACHER_LEFT.ordinal()] = 8;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.STUDENT_LEFT.ordinal()] = 9;
        $SwitchMap$com$allalix$fudaoagora$corev4$supervise$SuperviseAlertHelper$LocalState[SuperviseAlertHelper.LocalState.ALL_LEFT.ordinal()] = 10;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState = new int[ClassSession.BroadcasterJoinState.values().length];
        // The same names get different numbers here: ALL_ALREADY_IN is 2 but 4 in the LocalState
        // table, STUDENT_ALREADY_IN is 4 rather than 2, and only TEACHER_ALREADY_IN is 3 in both.
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.ALL_NOT_IN.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.ALL_ALREADY_IN.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.TEACHER_ALREADY_IN.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.STUDENT_ALREADY_IN.ordinal()] = 4;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED.ordinal()] = 5;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED.ordinal()] = 6;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterJoinState[ClassSession.BroadcasterJoinState.ALL_JOINED.ordinal()] = 7;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterLeftState = new int[ClassSession.BroadcasterLeftState.values().length];
        // The left states run from ALL_LEFT as 1 to TEACHER_LEFT as 3, the reverse of their
        // LocalState order, where TEACHER_LEFT is 8 and ALL_LEFT is 10.
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterLeftState[ClassSession.BroadcasterLeftState.ALL_LEFT.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterLeftState[ClassSession.BroadcasterLeftState.STUDENT_LEFT.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClassSession$BroadcasterLeftState[ClassSession.BroadcasterLeftState.TEACHER_LEFT.ordinal()] = 3;
    }
}
