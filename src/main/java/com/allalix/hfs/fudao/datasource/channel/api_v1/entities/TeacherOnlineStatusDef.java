/*
 * Defines teacher online codes 0, 2 and 3 and two Companion helpers that turn a raw status into a
 * label or a valid code, both falling back to offline.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TeacherOnlineStatusDef {
    int OFFLINE = Companion.OFFLINE;
    int ONLINE_FREE = Companion.ONLINE_FREE;
    int ONLINE_BUSY = Companion.ONLINE_BUSY;

    Companion COMPANION = Companion.INSTANCE;


    public static final class Companion {
        static final Companion INSTANCE = new Companion();

        public static final int OFFLINE = 0;

        // unknown statuses are shown as offline
        public final String parseMsg(int status) {
            // Starting with the offline label covers every status the switch misses, such as 1 or
            // 4; the OFFLINE case assigns that same text again.
            String text = "离线";
            switch (status) {
                case OFFLINE:
                    text = "离线";
                    break;
                case ONLINE_FREE:
                    text = "在线";
                    break;
                case ONLINE_BUSY:
                    text = "正在辅导";
                    break;
            }
            return text;
        }

        /**
         * Declared after parseMsg, which still compiles because switch labels need only
         * compile-time constants, not a particular textual order.
         */
        public static final int ONLINE_FREE = 2;

        public static final int ONLINE_BUSY = 3;

        public final int parser2TypeDef(int status) {
            // Unknown statuses map to OFFLINE, so 1 returns 0 and the result is always one of the
            // three codes.
            int typeDef = OFFLINE;
            switch (status) {
                case OFFLINE:
                    typeDef = OFFLINE;
                    break;
                case ONLINE_FREE:
                    typeDef = ONLINE_FREE;
                    break;
                case ONLINE_BUSY:
                    typeDef = ONLINE_BUSY;
                    break;
            }
            return typeDef;
        }

        private Companion() {
        }
    }
}
