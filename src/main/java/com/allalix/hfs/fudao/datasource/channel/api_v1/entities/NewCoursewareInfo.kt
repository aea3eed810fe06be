/*
 * Carries one courseware item as an immutable Serializable value, grouping descriptive text,
 * picture lists, knowledge cards, two separate question sets and target and summary entries.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Every parameter has a default, so a bare constructor call gives empty strings and lists; only
 * studyPhase may be null.
 */
data class NewCoursewareInfo(val name: String = "",
                          val studyPhase: StudyPhase? = StudyPhase.CHUER, //学段
                          val subject: SubjectEnum = SubjectEnum.CHINESE,
                          val definition: String = "",
                          val definitionPics: List<String> = listOf(),
                          val knowledgeCards: List<KnowledgePointCard> = listOf(),
                          val knowledgePointId: String = "",
                          val practiceLessonQuestions: List<QuestionDetail> = listOf(),
                          val withinLessonQuestions: List<QuestionDetail> = listOf(),
                          val categories: List<ExamMethod> = listOf(),
                          val target: List<TargetSummaryInfo> = listOf(),
                          val summary: List<TargetSummaryInfo> = listOf()) : Serializable
