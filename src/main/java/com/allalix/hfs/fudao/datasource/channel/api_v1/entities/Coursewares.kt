/*
 * Converts a NewCoursewareInfo into the CoursewareInfo shape, taking the id from the caller rather
 * than from the source object.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

fun NewCoursewareInfo.toOld(coursewareId: String): CoursewareInfo {
    // The result always holds exactly one KnowledgePoint built from this object's fields, and
    // practice questions are mapped into afterLessonQuestions.
    return CoursewareInfo(
            coursewareId,
            this.name,
            listOf(
                    KnowledgePoint(
                            this.knowledgePointId,
                            knowledgePics = this.definitionPics,
                            knowledgeCards = this.knowledgeCards,
                            withinLessonQuestions = this.withinLessonQuestions,
                            afterLessonQuestions = this.practiceLessonQuestions
                    )
            ),
            this.categories

    )


}
