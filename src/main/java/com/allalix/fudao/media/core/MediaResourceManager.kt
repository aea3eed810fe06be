package com.allalix.fudao.media.core

/**
 * The media resources the classroom opens itself. In this version audio and video are the RTC
 * engine's, so nothing is held here for the class's end to release.
 */
class MediaResourceManager private constructor() {

    fun release() {
    }

    companion object {
        private val instance = MediaResourceManager()

        @JvmStatic
        fun getInstance(): MediaResourceManager = instance
    }
}
