/*
 * Ensures a PreCourseInfo result has data and rebuilds its courseQuestions as one flat sequence:
 * categories first, then each nested list of withinLessonQuestions, then of
 * practiceLessonQuestions, in their order. getPreCourseInfo passes it to processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo

internal object PreCourseResourceFlattener : (HfsResult<PreCourseInfo>) -> Unit {
    override fun invoke(result: HfsResult<PreCourseInfo>) {
        result.data = result.data ?: PreCourseInfo()
        result.data!!.run {
            // flatten
            courseQuestions.clear()
            categories.forEach {
                courseQuestions.add(it)
            }
            withinLessonQuestions.forEach {
                it.forEach {
                    courseQuestions.add(it)
                }
            }
            practiceLessonQuestions.forEach {
                it.forEach {
                    courseQuestions.add(it)
                }
            }
        }
    }
}
