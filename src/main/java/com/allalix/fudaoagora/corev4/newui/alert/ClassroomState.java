/*
 * Enumerates classroom lifecycle stages, each bound to a fixed integer code from 1 to 6, read
 * through getCode.
 */
package com.allalix.fudaoagora.corev4.newui.alert;

public enum ClassroomState{
        INIT(1),JOIN_ROOM(2),IN_CLASS(3),LEAVE_ROOM(4),RE_JOIN_ROOM(5),FINISH(6);
        private final int code;

        ClassroomState(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
