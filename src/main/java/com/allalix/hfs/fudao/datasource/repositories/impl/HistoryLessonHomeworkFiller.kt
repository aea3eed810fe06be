/*
 * Copies cached homework answer timestamps onto each lesson's homework in a history-lesson result,
 * looking each up by homework id in the repository's answerCache; the repository's history
 * pagination runs it on every page before lessons are extracted.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonsNew

internal class HistoryLessonHomeworkFiller(private val repository: LessonRepository) : (HfsResult<StudentHistoryLessonsNew>) -> Unit {
    override fun invoke(result: HfsResult<StudentHistoryLessonsNew>) {
        if (result.data != null && !result.data?.lessons.isNullOrEmpty()) {
            result.data?.lessons?.forEach {
                it.homework.checkedHomeworkClickTime = repository.answerCache.getAnswerTimestamp(it.homework.id)
            }
        }
        result.data!!
    }
}
