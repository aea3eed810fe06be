/*
 * Fills a table indexed by ClassCallStartErrorCode ordinal with the numbers 1 through 27, in the
 * order the constants are listed, once when the class is initialized. Indexing through ordinal()
 * keeps each constant tied to its number even if the enum's declaration order changes. Any
 * constant not assigned here reads 0, the int array default.
 */
package com.allalix.fudaoagora.corev4;

import com.allalix.fudao.v4.ClassCallStartErrorCode;

/**
 * Desc:    ClassCallStartErrorCode 序号到 switch 分支编号的映射表
 */
public final class ClassCallStartErrorCodeSwitchMap {
    /**
     * Sized from values().length, so every constant's ordinal is a valid index into this table.
     */
    public static final int[] classCallStartErrorCodeMap = new int[ClassCallStartErrorCode.values().length];

    static {
        // The numbers run without gaps and codes sharing a prefix sit together: the ROOM_ codes
        // take 6 to 12, QA_ 13 to 17, CALLER_ 19 to 22 and CALLED_ 24 to 26.
        classCallStartErrorCodeMap[ClassCallStartErrorCode.NETWORK_ERROR.ordinal()] = 1;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.JOIN_ROOM_ERROR.ordinal()] = 2;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.RTM_TOKEN_ERROR.ordinal()] = 3;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.RTM_LOGIN_ERROR.ordinal()] = 4;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.NOT_AGORA_ERROR.ordinal()] = 5;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_NOT_CREATE.ordinal()] = 6;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_NOT_EXIST.ordinal()] = 7;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_CLOSED.ordinal()] = 8;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_TIME_ERROR.ordinal()] = 9;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_STUDENT_BLOCK.ordinal()] = 10;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_TEACHER_BLOCK.ordinal()] = 11;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.ROOM_NOT_BIND.ordinal()] = 12;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.QA_ALREADY_BOUND.ordinal()] = 13;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.QA_DOU_NOT_ENOUGH.ordinal()] = 14;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.QA_SESSION_CONFLICT.ordinal()] = 15;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.QA_STUDENT_BLOCK.ordinal()] = 16;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.QA_TEACHER_BLOCK.ordinal()] = 17;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CHECK_CALL_ERROR.ordinal()] = 18;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLER_OTHER_ERROR.ordinal()] = 19;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLER_USER_NOT_RESPONDING.ordinal()] = 20;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLER_EXPIRE.ordinal()] = 21;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLER_USER_REFUSED.ordinal()] = 22;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CREATE_CLASS_ERROR.ordinal()] = 23;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLED_OTHER_ERROR.ordinal()] = 24;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLED_USER_CANCELED.ordinal()] = 25;
        classCallStartErrorCodeMap[ClassCallStartErrorCode.CALLED_EXPRIE.ordinal()] = 26;
        // START_TIMEOUT holds the highest number, 27. A new entry needs a number not already
        // taken, because two constants sharing a number could not be told apart by reading the
        // table.
        classCallStartErrorCodeMap[ClassCallStartErrorCode.START_TIMEOUT.ordinal()] = 27;
    }
}
