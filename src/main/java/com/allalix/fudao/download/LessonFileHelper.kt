package com.allalix.fudao.download

import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo

object LessonFileHelper {
    /**
     * Delete files downloaded on the lesson
     * @param lesson HistoryLessonInfo
     */
    fun deleteLessonFiles(lesson: HistoryLessonInfo) {
        val file = java.io.File(DownloadManager.downloadDir, lesson.lessonId)
        if (file.exists() && file.isDirectory) {
            // File.delete only removes empty directories, so the children are deleted first.
            file.listFiles()?.forEach {
                it.delete()
            }
            file.delete()
        }
    }

    /**
     * Whether the lesson has downloaded files
     * @param lesson HistoryLessonInfo
     * @return Boolean, true means has downloaded files, false means not has downloaded files
     */
    fun hasDownloadedFiles(lesson: HistoryLessonInfo): Boolean {
        val file = java.io.File(DownloadManager.downloadDir, lesson.lessonId)
        // listFiles returns null for a missing path or a plain file, so both cases give false.
        val files = file.listFiles()
        return file.exists() && file.isDirectory && files != null && files.size != 0
    }
}
