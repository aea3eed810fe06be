package com.allalix.fudao.download

import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatusDef
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadContextListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.File
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Downloads the playbacks of lessons for offline use: one okdownload queue per lesson, its
 * sessions' videos fetched one after another into <downloadDir>/<lessonId>/<sessionId>.mp4. The
 * lesson's state (LessonDownloadStatusDef) is kept in its history record and posted as a
 * DownloadEvent.
 */
object DownloadManager {

    class LessonDownloadContext(val lessonInfo: HistoryLessonInfo, val task: DownloadContext) {
        var failed = false
        var listener: PlaybackDownloadListener? = null
    }

    /** Lessons downloading or waiting for their turn, by lesson id. */
    val lessonDownloadContexts = LinkedHashMap<String, LessonDownloadContext>()

    /** Lessons whose download broke off (the network went away), by lesson id; NetworkListener offers to restart them. */
    val hadErrorDownloadContexts = LinkedHashMap<String, LessonDownloadContext>()

    val downloadDir: File
        get() = StorageUtil.getPlaybackCacheDir()

    private val playbackDataSource: PlaybackDataSource by lazy { DataSourceKodeinHolder.module.direct.instance<PlaybackDataSource>() }

    /**
     * Starts downloading a lesson whose playbackInfos hold its generated videos. A lesson already
     * downloading is left as it is.
     */
    @Synchronized
    fun add(lesson: HistoryLessonInfo) {
        if (lessonDownloadContexts.containsKey(lesson.lessonId)) return
        val dir = File(downloadDir, lesson.lessonId)
        val builder = DownloadContext.QueueSet()
                .setParentPathFile(dir)
                .setMinIntervalMillisCallbackProcess(300)
                // progress is stored in the history record as it comes, off the main thread
                .setAutoCallbackToUIThread(false)
                .commit()
        lesson.playbackInfos.forEach {
            val task = builder.bind(DownloadTask.Builder(it.videoUrl, dir).setFilename("${it.sessionId}.mp4"))
            DownloadTagHelper.setTag(task, lesson.lessonId)
        }
        val context = builder.setListener(QueueListener(lesson.lessonId)).build()
        val downloadContext = LessonDownloadContext(lesson, context)
        lessonDownloadContexts[lesson.lessonId] = downloadContext
        start(downloadContext)
    }

    /** Restarts a lesson's queue, e.g. one that broke off; its finished videos are kept. */
    @Synchronized
    fun download(task: DownloadContext) {
        val context = hadErrorDownloadContexts.values.firstOrNull { it.task === task }
                ?: lessonDownloadContexts.values.firstOrNull { it.task === task } ?: return
        hadErrorDownloadContexts.remove(context.lessonInfo.lessonId)
        lessonDownloadContexts[context.lessonInfo.lessonId] = context
        start(context)
    }

    /** Stops the lessons' downloads; they stay resumable (paused). */
    @Synchronized
    fun pause(lessonIds: List<String>) {
        lessonIds.forEach { id ->
            val context = lessonDownloadContexts.remove(id) ?: return@forEach
            context.task.stop()
            setState(context, LessonDownloadStatusDef.PAUSE)
        }
    }

    fun pauseAll() = pause(lessonDownloadContexts.keys.toList())

    fun downloadingCount(): Int = lessonDownloadContexts.size

    /** Stops every unfinished download and deletes its files and its record. */
    @Synchronized
    fun deleteDownloading() {
        val unfinished = lessonDownloadContexts.values + hadErrorDownloadContexts.values
        lessonDownloadContexts.clear()
        hadErrorDownloadContexts.clear()
        unfinished.forEach {
            it.task.stop()
            LessonFileHelper.deleteLessonFiles(it.lessonInfo)
        }
        playbackDataSource.deleteHistoryLessons(unfinished.map { it.lessonInfo.lessonId })
    }

    private fun start(context: LessonDownloadContext) {
        context.failed = false
        val total = context.lessonInfo.playbackInfos.map { it.videoSize }.sum()
        val listener = PlaybackDownloadListener(context.lessonInfo.lessonId, 0, total, playbackDataSource)
        context.listener = listener
        setState(context, LessonDownloadStatusDef.DOWNLOADING)
        context.task.start(listener, true)
    }

    private fun setState(context: LessonDownloadContext, state: Int) {
        context.lessonInfo.status = state
        playbackDataSource.recordPlaybackEvent(context.lessonInfo.lessonId, state)
        EventBus.post(DownloadEvent(context.lessonInfo.lessonId, context.listener?.progress ?: 0, state))
    }

    private class QueueListener(private val lessonId: String) : DownloadContextListener {
        override fun taskEnd(context: DownloadContext, task: DownloadTask, cause: EndCause, realCause: Exception?, remainCount: Int) {
            if (cause == EndCause.ERROR || cause == EndCause.FILE_BUSY || cause == EndCause.PRE_ALLOCATE_FAILED) {
                synchronized(DownloadManager) { lessonDownloadContexts[lessonId]?.failed = true }
            }
        }

        override fun queueEnd(context: DownloadContext) {
            synchronized(DownloadManager) {
                val lesson = lessonDownloadContexts[lessonId]?.takeIf { it.task === context } ?: return
                lessonDownloadContexts.remove(lessonId)
                if (lesson.failed) {
                    hadErrorDownloadContexts[lessonId] = lesson
                    setState(lesson, LessonDownloadStatusDef.ERROR)
                } else {
                    lesson.lessonInfo.currentProgress = 100
                    lesson.listener = null
                    lesson.lessonInfo.status = LessonDownloadStatusDef.COMPLETE
                    playbackDataSource.updatePlaybackProgress(lessonId, 100)
                    playbackDataSource.recordPlaybackEvent(lessonId, LessonDownloadStatusDef.COMPLETE)
                    EventBus.post(DownloadEvent(lessonId, 100, LessonDownloadStatusDef.COMPLETE))
                }
            }
        }
    }
}
