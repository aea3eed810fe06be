/*
 * Builds two tables over ClassRoomErrorCode ordinals at class initialization, and each numbers its
 * own group of codes from 1 to 7. The groups do not overlap, so a code listed in one table reads 0
 * in the other. For example, RTM_KICKOUT is 1 in classRoomErrorCodeMap and 0 in
 * classRoomErrorCodeMapAlt, while RETOKEN_ERROR_TIMETABLE_NOT_EXIST is 0 and then 1.
 */
package com.allalix.fudaoagora.corev4.attend;

import com.allalix.fudao.v4.ClassRoomErrorCode;

/**
 * Desc:    ClassRoomErrorCode 序号到 switch 分支编号的映射表
 */
public final class AppointmentLayouts {
    /**
     * Covers the codes beginning RTM_, RTC_, JOIN_RTM_ and GET_RTM_.
     */
    public static final int[] classRoomErrorCodeMap = new int[ClassRoomErrorCode.values().length];
    /**
     * Covers only the RETOKEN_ERROR_ codes. Its numbers 1 to 7 repeat those of the first table, so
     * a value must be read against the table it came from.
     */
    public static final int[] classRoomErrorCodeMapAlt = new int[ClassRoomErrorCode.values().length];

    static {
        classRoomErrorCodeMap[ClassRoomErrorCode.RTM_KICKOUT.ordinal()] = 1;
        classRoomErrorCodeMap[ClassRoomErrorCode.RTM_BANNED.ordinal()] = 2;
        classRoomErrorCodeMap[ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR.ordinal()] = 3;
        classRoomErrorCodeMap[ClassRoomErrorCode.GET_RTM_MEMBER_ERROR.ordinal()] = 4;
        classRoomErrorCodeMap[ClassRoomErrorCode.RTC_AUDIO_ERROR.ordinal()] = 5;
        classRoomErrorCodeMap[ClassRoomErrorCode.RTM_CONNECTION_ERROR.ordinal()] = 6;
        classRoomErrorCodeMap[ClassRoomErrorCode.RTC_TOKEN_EXPIRED.ordinal()] = 7;

        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST.ordinal()] = 1;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED.ordinal()] = 2;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE.ordinal()] = 3;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE.ordinal()] = 4;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE.ordinal()] = 5;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND.ordinal()] = 6;
        classRoomErrorCodeMapAlt[ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR.ordinal()] = 7;
    }
}
