/*
 * Builds four int tables indexed by enum ordinal that turn constants into case numbers starting at
 * 1: nine connection and channel error codes, two warning codes, four client states, and a second
 * error-code table for seven token-renewal errors. The two error-code tables number different
 * constants, so a code numbered in one reads as 0 in the other. Any constant not listed also reads
 * as 0.
 */
package com.allalix.fudaoagora.corev4.supervise;

import com.allalix.fudao.v4.ClassRoomErrorCode;
import com.allalix.fudao.v4.ClassroomWarningCode;
import com.allalix.fudao.v4.classroom.ClientState;

// 课堂错误码、警告码、客户端状态的 switch 序号映射表
public final class SuperviseErrorSwitchMap {
    /**
     * Only this table is allocated at its declaration; the other three get their arrays in the
     * static block, and each one is created before its entries are written.
     */
    public static final int[] $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode = new int[ClassRoomErrorCode.values().length];
    public static final int[] $SwitchMap$com$allalix$fudao$v4$ClassroomWarningCode;
    public static final int[] $SwitchMap$com$allalix$fudao$v4$classroom$ClientState;
    public static final int[] $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$;

    static {
        // Numbers follow the listing order, so RTM_KICKOUT is 1 and RTC_TOKEN_EXPIRED is 9.
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTM_KICKOUT.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTM_BANNED.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.CLASS_ROOM_HEART_BEAT_ERROR.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.JOIN_RTM_CHANNEL_ERROR.ordinal()] = 4;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.GET_RTM_MEMBER_ERROR.ordinal()] = 5;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTC_JOIN_FAIL.ordinal()] = 6;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTC_AUDIO_ERROR.ordinal()] = 7;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTM_CONNECTION_ERROR.ordinal()] = 8;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode[ClassRoomErrorCode.RTC_TOKEN_EXPIRED.ordinal()] = 9;
        $SwitchMap$com$allalix$fudao$v4$ClassroomWarningCode = new int[ClassroomWarningCode.values().length];
        $SwitchMap$com$allalix$fudao$v4$ClassroomWarningCode[ClassroomWarningCode.RTC_VIDEO_WARNING.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$ClassroomWarningCode[ClassroomWarningCode.RTC_WARNING.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClientState = new int[ClientState.values().length];
        // The four client states get 1 through 4, and any other state stays 0.
        $SwitchMap$com$allalix$fudao$v4$classroom$ClientState[ClientState.Background.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClientState[ClientState.Foreground.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClientState[ClientState.AnswerPhone.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$v4$classroom$ClientState[ClientState.ProgramCrash.ordinal()] = 4;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$ = new int[ClassRoomErrorCode.values().length];
        // The token-renewal codes start again at 1 in their own table, so
        // RETOKEN_ERROR_TIMETABLE_NOT_EXIST is 1 here while RTM_KICKOUT is 1 in the first table.
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE.ordinal()] = 4;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE.ordinal()] = 5;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND.ordinal()] = 6;
        $SwitchMap$com$allalix$fudao$v4$ClassRoomErrorCode$[ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR.ordinal()] = 7;
    }
}
