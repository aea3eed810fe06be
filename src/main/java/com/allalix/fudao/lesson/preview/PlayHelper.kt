package com.allalix.fudao.lesson.preview

import android.content.Context
import com.dravotec.bussiness.pad.PadPlaybackActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem

/**
 * Opens a lesson's playback in the player, which shows it by its status (the video, the web page, or why it can't play).
 */
class PlayHelper {

    fun openPlayback(context: Context, playbackItem: PlaybackItem) {
        PadPlaybackActivity.start(context, playbackItem.type, playbackItem.lessonId, playbackItem.url)
    }
}
