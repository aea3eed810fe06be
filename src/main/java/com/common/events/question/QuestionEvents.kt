package com.common.events.question

/** Asks an open error-question detail to close. */
class QuestionDetailCloseEvent

/** The error question [questionId] was marked mastered (opened without a subject). */
class QuestionMasteredEvent(val questionId: String)

/** The error question [questionId] of [subject] was marked mastered. */
class SubjectQuestionMasteredEvent(val subject: Int, val questionId: String)
