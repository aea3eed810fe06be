/*
 * Classroom lifecycle states, each carrying a fixed integer code from 1 to 6 in declaration order,
 * read through getCode.
 */
package com.allalix.fudaoagora.corev3.fudao;

public enum ClassroomState {
    /**
     * 教室初始化
     */
    INIT(1),
    /**
     * 加入教室
     */
    JOIN_ROOM(2),
    /**
     * 正在上课
     */
    IN_CLASS(3),
    /**
     * 离开教室
     */
    LEAVE_ROOM(4),
    /**
     * 断线重连
     */
    RE_JOIN_ROOM(5),
    /**
     * 下课
     */
    FINISH(6),
    ;
    /**
     * The code is set per constant and does not follow ordinal(); INIT has code 1 but ordinal 0.
     */
    private final int code;

    private ClassroomState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
