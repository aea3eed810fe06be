/*
 * Models a playback record; every field has a default, so status reads playbackNotVideo when
 * unset.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlaybackRecordInfo(
        val sessionId: String = "",
        val expire: Long = 0,
        val status: String = "playbackNotVideo",
        val videoSize: Long = 0,
        /**
         * 视频地址
         */
        val videoUrl: String = "",
        /**
         * 回放页面地址
         */
        val webUrl: String = ""
) : Serializable {
}
