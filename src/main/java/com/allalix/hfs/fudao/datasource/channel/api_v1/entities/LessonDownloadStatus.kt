/*
 * Maps the download states of a lesson to integer codes one to six and back.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

enum class LessonDownloadStatus(val value: Int) {
    UNDOWNLOAD(1),
    DOWNLOADING(2),
    PAUSE(3),
    WAITING(4),
    COMPLETE(5),
    ERROR(6);

    companion object {
        /**
         * Any code left unmatched, including 1 and out-of-range values such as 0 or 7, yields
         * UNDOWNLOAD.
         */
        fun of(type: Int): LessonDownloadStatus {
            return when (type) {
                ERROR.value -> ERROR
                COMPLETE.value -> COMPLETE
                DOWNLOADING.value -> DOWNLOADING
                PAUSE.value -> PAUSE
                WAITING.value -> WAITING
                else -> UNDOWNLOAD
            }
        }
    }
}
