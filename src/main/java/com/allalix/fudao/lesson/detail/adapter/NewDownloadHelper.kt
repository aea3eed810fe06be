package com.allalix.fudao.lesson.detail.adapter

import com.allalix.fudao.download.DownloadManager
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Downloads started from the timetable's playback rows: which timetable row ([indexOf]) and which
 * detail row ([findPosition]) show a lesson's download, and the progress last reported for it.
 */
object NewDownloadHelper {

    private class Row(val listIndex: Int, val position: Int)

    private val rows = HashMap<String, Row>()
    private val progress = HashMap<String, Int>()

    /** Remembers that the lesson's download shows in detail row [position] of timetable row [listIndex]. */
    fun startDownload(lessonId: String, listIndex: Int, position: Int) {
        rows[lessonId] = Row(listIndex, position)
    }

    fun indexOf(lessonId: String): Int = rows[lessonId]?.listIndex ?: -1

    fun findPosition(lessonId: String): Int = rows[lessonId]?.position ?: -1

    fun updateProgress(lessonId: String, value: Int) {
        progress[lessonId] = value
    }

    fun getProgress(lessonId: String): Int = progress[lessonId] ?: 0

    fun clearProgress(lessonId: String) {
        progress.remove(lessonId)
    }

    fun clear() {
        rows.clear()
        progress.clear()
    }

    /**
     * Asks for the lesson's generated playbacks, records the lesson for offline use and starts its
     * download; [onError] gets the reason when nothing can be downloaded.
     */
    fun downloadLesson(lesson: StudentHistoryLessonNew, onError: (String) -> Unit, onSuccess: () -> Unit) {
        val info = HistoryLessonInfo(
                name = lesson.name,
                lessonType = lesson.lessonType,
                subject = SubjectEnum.fromInt(lesson.subject).text,
                lessonId = lesson.lessonId,
                startTime = lesson.startTime,
                teacherName = lesson.teacherInfo.familyName,
                order = lesson.order,
                sessionIds = lesson.sessionsInfo.joinToString(",") { it.id })
        DataSourceKodeinHolder.module.direct.instance<PlaybackDataSource>()
                .saveHistoryLesson(info)
                .applySchedulers()
                .subscribe({
                    val playbacks = it.data?.playbackInfos.orEmpty()
                    when {
                        !it.success -> onError(it.msg)
                        playbacks.isEmpty() -> onError("该课程不支持下载，请在线观看")
                        else -> {
                            DownloadManager.add(it.data!!)
                            onSuccess()
                        }
                    }
                }, {
                    onError(if (it is HfsException) it.message ?: "下载失败" else "下载失败")
                })
    }
}
