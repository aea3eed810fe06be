/*
 * A source-only annotation for lesson download states 1 to 6. Its Companion singleton repeats them
 * and normalizes a raw int through parser2TypeDef.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface LessonDownloadStatusDef {

    public static final Companion Companion_2 = Companion.$$INSTANCE;

    public static final int COMPLETE = 5;
    public static final int DOWNLOADING = 2;
    public static final int ERROR = 6;
    public static final int PAUSE = 3;
    public static final int UNDOWNLOAD = 1;
    public static final int WAITING = 4;

    public static final class Companion {
        public static final int COMPLETE = 5;
        public static final int DOWNLOADING = 2;
        public static final int ERROR = 6;
        public static final int PAUSE = 3;
        public static final int UNDOWNLOAD = 1;
        public static final int WAITING = 4;

        /**
         * Values 1 to 5 come back unchanged. Every other input falls to default and becomes ERROR,
         * so 6 maps to itself while 0 or 7 also yield 6. Callers therefore never get a value
         * outside 1 to 6.
         */
        public final int parser2TypeDef(int status){
            switch (status){
                case 1:{
                    return UNDOWNLOAD;
                }
                case 2:{
                    return DOWNLOADING;
                }
                case 3:{
                    return PAUSE;
                }
                case 4:{
                    return WAITING;
                }
                case 5:{
                    return COMPLETE;
                }
                default:{
                    return ERROR;
                }
            }
        }
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
