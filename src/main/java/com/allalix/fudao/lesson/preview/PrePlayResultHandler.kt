/*
 * Turns a playback-record query result into a status on the given PlaybackItem, then opens
 * playback through PlayHelper; every branch mutates the item and calls openPlayback once.
 */
package com.allalix.fudao.lesson.preview

import android.content.Context
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackRecordInfo

internal class PrePlayResultHandler(
        private val helper: PlayHelper,
        private val playbackItem: PlaybackItem,
        private val context: Context
) : (HfsResult<List<PlaybackRecordInfo>>) -> Unit {

    override fun invoke(result: HfsResult<List<PlaybackRecordInfo>>) {
        // A non-zero code skips the data and marks the item playbackNotVideo, and a null or empty
        // list marks it playbackNotGenerated.
        if (result.code == 0) {
            val infoList = result.data
            if (infoList != null && infoList.isNotEmpty()) {
                // Only the first record is used; its status is copied before the checks below may
                // overwrite it.
                val first = infoList[0]
                playbackItem.status = first.status
                if (first.status == "playbackSuccessGenerated") {
                    // A generated playback with videoSize -1 is treated as having no video;
                    // otherwise its videoUrl becomes the playbackUrl.
                    if (first.videoSize == -1L) {
                        playbackItem.status = "playbackNotVideo"
                        helper.openPlayback(context, playbackItem)
                    } else {
                        playbackItem.playbackUrl = first.videoUrl
                        helper.openPlayback(context, playbackItem)
                    }
                } else {
                    helper.openPlayback(context, playbackItem)
                }
            } else {
                playbackItem.status = "playbackNotGenerated"
                helper.openPlayback(context, playbackItem)
            }
        } else {
            playbackItem.status = "playbackNotVideo"
            helper.openPlayback(context, playbackItem)
        }
    }
}
