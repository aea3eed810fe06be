/*
 * Turns a history lesson into a playback-info request and, depending on the reply, either starts a
 * download through DownloadManager or tells the user why not. A progress indicator is shown before
 * the request and dismissed in onRequestFinish. Errors and failed responses appear as toasts. The
 * request is kept in subscription so dispose() can stop it, while cancelDownload goes to
 * DownloadManager directly.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Activity
import android.widget.Toast
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.download.DownloadManager
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.subscribeWithHandlers
import com.allalix.hfs.fudao.extensions.toErrorMessage
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class LessonPresenter(val activity: Activity,
                      private val playbackDataSource: PlaybackDataSource = DataSourceInjector.kodein().a().c(PlaybackSourceKey(), null)) {
    /**
     * Holds the latest playback request; each downloadLesson call replaces it, and dispose() acts
     * only on the one held here.
     */
    private var subscription: Disposable? = null
    /**
     * 下载课程。
     */
    fun downloadLesson(lesson: StudentHistoryLessonNew) {
        (activity as? YxBaseActivity)?.showProgress("正在获取回放...")
        // The mapping runs inside fromCallable, so it happens when the chain is subscribed, not
        // when it is built.
        subscription = Flowable.fromCallable<HistoryLessonInfo> {
            HistoryLessonInfo(
                    name = lesson.name,
                    lessonType = lesson.lessonType,
                    subject = SubjectEnum.fromInt(lesson.subject).text,
                    lessonId = lesson.lessonId,
                    lessonTime = lesson.startTime,
                    teacherName = lesson.teacherInfo.familyName,
                    lessonNo = lesson.order,
                    sessionIds = lesson.sessionsInfo.joinToString(transform = { it.id.toString() }))
        }.b { playbackDataSource.getPlaybackInfo(it) }
                .subscribeWithHandlers(consumeError = {
                    Toast.makeText(activity, it.toErrorMessage(), Toast.LENGTH_SHORT).show()
                }, onRequestFinish = {
                    (activity as? YxBaseActivity)?.dismissProgress()
                }, consumeFailedResponse = {
                    Toast.makeText(activity, it.msg, Toast.LENGTH_SHORT).show()
                }, consumerSucceedResponse = {
                    if (it.playbackInfos.isNullOrEmpty()) {
                        // A successful reply with null or empty playbackInfos means there is
                        // nothing to download.
                        Toast.makeText(activity, "该课程不支持下载，请在线观看", Toast.LENGTH_SHORT).show()
                    } else {
                        DownloadManager.download(it)
                    }
                })
    }

    /**
     * 取消课程下载
     */
    fun cancelDownload(lessonId: String) {
        // The single id is wrapped because DownloadManager.cancel takes a list.
        DownloadManager.cancel(listOf(lessonId))
    }

    fun dispose() {
        subscription?.dispose()
    }
}
