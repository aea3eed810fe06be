/*
 * Names six states of a lesson's playback as camel-case strings: lesson missing, lesson
 * unfinished, playback not generated, generated successfully, generation failed, and no video.
 * Each string is repeated on a Companion singleton, and the two copies must match character for
 * character, because a difference in case or spelling gives a different value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CPlaybackStatusDef {

    String LESSON_NOT_EXIST = "lessonNotExist";
    String LESSON_NOT_FINISH = "lessonNotFinish";
    String PLAYBACK_NOT_GENERATED = "playbackNotGenerated";
    String PLAYBACK_SUCCESS_GENERATED = "playbackSuccessGenerated";
    String PLAYBACK_FAILED_GENERATED = "playbackFailedGenerated";
    String PLAYBACK_NOT_VIDEO = "playbackNotVideo";
    Companion COMPANION = Companion.INSTANCE;

    final class Companion {

        private Companion() {
        }

        public static final String LESSON_NOT_EXIST = "lessonNotExist";
        public static final String LESSON_NOT_FINISH = "lessonNotFinish";
        public static final String PLAYBACK_NOT_GENERATED = "playbackNotGenerated";
        public static final String PLAYBACK_SUCCESS_GENERATED = "playbackSuccessGenerated";
        public static final String PLAYBACK_FAILED_GENERATED = "playbackFailedGenerated";
        public static final String PLAYBACK_NOT_VIDEO = "playbackNotVideo";

        static final Companion INSTANCE = new Companion();
    }
}
