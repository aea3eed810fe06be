/*
 * Binds each past lesson to a row: its name, subject, start time, teacher, a homework link and a
 * playback button whose text comes from the lesson's playback flag and download state. Download
 * and delete events from outside find the matching lessons and change their state in place. The
 * progress is kept in a map by lesson id, and the changed row is redrawn. When that row is drawn
 * again, convert reads the state and the map back through playbackText, so both must be updated
 * before the row is notified.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.lesson.R
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonDownloadStatus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The student's past lessons: what and when, with whom, the homework (opened from the row,
 * after [onOpenPage]) and the playback button, whose text follows the lesson's download state.
 */
class StudentHistoryLessonsAdapter(private val onOpenPage: () -> Unit = {}) :
        BaseQuickAdapter<StudentHistoryLessonNew, BaseViewHolder>(R.layout.fd_lesson_item_student_history_lesson) {

    // Locale.CHINA sets only the language of the text. The time zone is the device's default, so a
    // startTime of 0 ms shows as "1970-01-01 08:00" on a device set to UTC+8.
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

    /** Download progress (percent) of the lessons downloading now, by lesson id. */
    private val progress = HashMap<String, Int>()

    override fun convert(helper: BaseViewHolder, item: StudentHistoryLessonNew) {
        helper.setText(R.id.lessonNameTv, item.name)
                .setText(R.id.lessonSubjectTv, SubjectEnum.fromInt(item.subject).text)
                .setText(R.id.lessonTimeTv, dateFormat.format(Date(item.startTime)))
                .setText(R.id.teacherNameTv, "${item.teacherInfo.familyName}老师")
                .setText(R.id.playbackTv, playbackText(item))
                .addOnClickListener(R.id.playbackRl)
        // setGone shows the homework link only when the homework id is not empty; an empty id
        // hides it.
        helper.setGone(R.id.homeworkTv, item.homework.id.isNotEmpty())
        helper.setText(R.id.homeworkTv, item.homework.name)
        // The listener is set again on every bind, so a recycled row always opens the homework of
        // the lesson it shows now. onOpenPage runs before navigation. If no HomeworkApi provider
        // is found, navigation gives null and only onOpenPage runs.
        helper.getView<View>(R.id.homeworkTv).setOnClickListener {
            onOpenPage()
            ARouter.getInstance().navigation(HomeworkApi::class.java)
                    ?.openHomeworkPage(mContext, item.homework.id, item.homework.name)
        }
    }

    // If the playback isn't ready, the text is "暂无回放" whatever the download state is; the state
    // decides the text only once the playback is ready.
    private fun playbackText(item: StudentHistoryLessonNew): String = if (!item.isPlaybackReady) "暂无回放" else when (item.state) {
        LessonDownloadStatus.UNDOWNLOAD -> "下载回放"
        LessonDownloadStatus.WAITING -> "等待下载"
        // A lesson with no progress stored yet shows "下载中 0%". For example, one marked DOWNLOADING
        // before its first event arrives.
        LessonDownloadStatus.DOWNLOADING -> "下载中 ${progress[item.lessonId] ?: 0}%"
        LessonDownloadStatus.PAUSE -> "继续下载"
        LessonDownloadStatus.COMPLETE -> "观看回放"
        LessonDownloadStatus.ERROR -> "重新下载"
    }

    /** A lesson's download moved on: its row shows the new state. */
    fun onDownloadEvent(event: DownloadEvent) {
        // Only the first lesson with a matching id is updated. An event for a lesson that is not
        // in the list stores no progress.
        val index = data.indexOfFirst { it.lessonId == event.lessonId }
        if (index < 0) return
        data[index].state = LessonDownloadStatus.of(event.state)
        // Progress is stored for every state, but playbackText reads it only while the state is
        // DOWNLOADING.
        progress[event.lessonId] = event.progress
        // Adapter positions count the header rows, so with one header the lesson at index 3 is
        // redrawn at position 4.
        notifyItemChanged(index + headerLayoutCount)
    }

    /** The lessons' downloads were deleted: they can be downloaded again. */
    fun onDeleteEvent(event: DeleteEvent) {
        // Every lesson named in the event is reset and redrawn on its own.
        data.forEachIndexed { index, lesson ->
            if (lesson.lessonId in event.lessonIds) {
                lesson.state = LessonDownloadStatus.UNDOWNLOAD
                // The stored progress is dropped, so a new download of this lesson starts its text
                // from 0%.
                progress.remove(lesson.lessonId)
                notifyItemChanged(index + headerLayoutCount)
            }
        }
    }
}
