/*
 * Drives the pad playback screen. It loads a lesson's playback info behind a progress indicator,
 * looks up one session's recording to set its status and the URL to play, and submits the user's
 * rating. Each request runs on the IO scheduler and reports back through uiSubscribeBy.
 * getPlaybackPage changes the PlaybackItem it is given before handing that same object to the
 * view. commitJudgement picks the teacher's or the student's score and comment by isVip.
 */
package com.dravotec.bussiness.pad

import com.allalix.fudao.download.StorageUtil
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Judgement
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * [isVip]: the user is the teacher, whose rating is the teacher's side of the session.
 */
class PadPlaybackPresenter(
        override val view: PadPlaybackContract.View,
        private val isVip: Boolean,
        private val playbackDataSource: PlaybackDataSource = DataSourceKodeinHolder.module.direct.instance()
) : PadPlaybackContract.Presenter {

    override fun getPlaybackInfo(lessonType: Int, lessonId: String) {
        // Clears any earlier fail or empty view before the new load shows its progress.
        view.hideDefaultView()
        view.showProgress()
        playbackDataSource.loadPlaybackInfo(lessonType, lessonId)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = { view.showFailView() }, onFinally = { view.dismissProgress() }, onFail = {
                    view.toast(it.msg)
                    view.showFailView()
                }) {
                    view.showPlaybackInfo(it)
                }
    }

    override fun getPlaybackPage(playbackItem: PlaybackItem) {
        // Asks for the record of this one session id only. A thrown error marks the item
        // playbackFailedGenerated and still shows it, while a server failure only toasts.
        playbackDataSource.loadPlaybackRecords(mutableListOf(playbackItem.id))
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = {
                    playbackItem.status = "playbackFailedGenerated"
                    view.showPlaybackPage(playbackItem)
                }, onFail = { view.toast(it.msg) }) { records ->
                    val record = records.firstOrNull { it.sessionId == playbackItem.id }
                    // If no record matches the session, or the record has no status, the item
                    // becomes playbackNotGenerated.
                    playbackItem.status = record?.status ?: "playbackNotGenerated"
                    // a downloaded video is played from its file
                    val file = File(StorageUtil.getPlaybackCacheDir(), "${playbackItem.lessonId}/${playbackItem.id}.mp4")
                    // A downloaded file wins over the streamed URL. With no download and no
                    // record, the URL is empty.
                    playbackItem.playbackUrl = if (StorageUtil.isVideoDownloaded(playbackItem.lessonId, playbackItem.id)) file.absolutePath else record?.videoUrl.orEmpty()
                    view.showPlaybackPage(playbackItem)
                }
    }

    override fun commitJudgement(playbackItem: PlaybackItem) {
        // For example, a teacher (isVip true) sends teacherJudgementScore with
        // teacherJudgementComment; any other user sends the student's pair.
        val judgement = if (isVip) Judgement(playbackItem.teacherJudgementScore, playbackItem.teacherJudgementComment)
        else Judgement(playbackItem.studentJudgementScore, playbackItem.studentJudgementComment)
        view.showProgress()
        playbackDataSource.submitJudgement(playbackItem.id, judgement)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = { view.toast("评论失败") }, onFinally = { view.dismissProgress() }, onFail = { view.toast(it.msg) }) {
                    // The view gets back the same item whose rating was just sent.
                    view.showNewComment(playbackItem)
                }
    }
}
