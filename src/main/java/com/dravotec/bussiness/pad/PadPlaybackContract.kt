package com.dravotec.bussiness.pad

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.DefaultView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem

/**
 * A lesson's playbacks on the pad: one button per session, the chosen one playing, and both sides'
 * ratings of it.
 */
interface PadPlaybackContract {

    interface View : BaseView<Presenter>, DefaultView {

        fun showPlaybackInfo(playbackInfo: PlaybackInfo)

        /** Plays the session as its status allows (its video, its web page, or why it cannot). */
        fun showPlaybackPage(playbackItem: PlaybackItem)

        fun showNewComment(playbackItem: PlaybackItem)
    }

    interface Presenter : BasePresenter<View> {

        fun getPlaybackInfo(lessonType: Int, lessonId: String)

        /** Asks for the session's recording: its status and the video to play. */
        fun getPlaybackPage(playbackItem: PlaybackItem)

        /** Sends the rating the user gave the session (the teacher's or the student's side). */
        fun commitJudgement(playbackItem: PlaybackItem)
    }
}
