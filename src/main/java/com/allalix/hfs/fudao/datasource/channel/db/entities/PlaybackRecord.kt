package com.allalix.hfs.fudao.datasource.channel.db.entities

import java.io.Serializable

/**
 * A generated playback of one session of a downloaded lesson: the video, its size and the page
 * that plays it, valid until [expire].
 */
data class PlaybackRecord(
        val sessionId: String = "",
        val expire: Long = 0,
        val status: String = "",
        val videoSize: Long = 0,
        val videoUrl: String = "",
        val webUrl: String = ""
) : Serializable
