/*
 * Loads lesson history from PlaybackDataSource and sends counts and lists to the view, and deletes
 * lessons on a background thread. The downloaded list keeps only recent lessons whose folder under
 * DownloadManager.downloadDir holds at least one file. Deleting removes the records first, then
 * each lesson's files, then, if asked, the downloads in progress, and finally posts a DeleteEvent.
 */
package com.allalix.fudao.offlinelesson

import com.allalix.fudao.download.DownloadManager
import com.allalix.fudao.download.LessonFileHelper
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import org.jetbrains.anko.doAsync
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class OfflineLessonPresenter(
        override val view: OfflineLessonContract.View,
        val playbackDataSource: PlaybackDataSource = DataSourceKodeinHolder.module.direct.instance()
) : OfflineLessonContract.Presenter {

    override fun loadDownloadingCount() {
        // The count is the size of every history lesson, with no check for files on disk.
        playbackDataSource.loadAllHistoryLessons().normalUiSubscribeBy(onNext = {
            view.showDownloadingCount(it.size)
        })
    }

    override fun loadDownloadedList() {
        playbackDataSource.loadRecentHistoryLessons()
                .map { lessons ->
                    // keep only lessons whose cache folder holds files
                    lessons.filter {
                        val lessonFile = File(DownloadManager.downloadDir, it.lessonId)
                        // listFiles() can return null, for example on an I/O error, so the null
                        // check must come before isNotEmpty().
                        lessonFile.exists() && lessonFile.isDirectory && lessonFile.listFiles() != null && lessonFile.listFiles().isNotEmpty()
                    }
                }
                .normalUiSubscribeBy(onNext = { view.showDonloadedList(it.toList()) })

    }

    override fun deleteLessons(lessons: List<HistoryLessonInfo>, delDownloading: Boolean) {
        // doAsync runs the database and file deletion off the calling thread, so this method
        // returns before the deletion is done.
        doAsync {
            val lessonIds = lessons.map { it.lessonId }
            playbackDataSource.deleteHistoryLessons(lessonIds)
            lessons.forEach {
                LessonFileHelper.deleteLessonFiles(it)
            }
            if (delDownloading) {
                DownloadManager.deleteDownloading()
            }
            // The event is posted after the records and files are removed, so listeners that
            // reload the list no longer see the deleted lessons.
            EventBus.post(DeleteEvent(lessonIds))
        }
    }


}
