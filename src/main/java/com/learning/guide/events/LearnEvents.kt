package com.learning.guide.events

/** The practice of a mistake was all right: the student goes on to the other mistakes. */
class LearnOtherMistakesEvent

/** The mistake [mistakeId] (opened without a subject) was practised all right. */
class LearnMistakeEvent(val mistakeId: String)

/** The mistake [mistakeId] of [subject] was practised all right. */
class LearnSubjectEvent(val subject: Int, val mistakeId: String)
