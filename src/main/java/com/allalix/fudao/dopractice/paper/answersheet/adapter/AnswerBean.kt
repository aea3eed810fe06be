package com.allalix.fudao.dopractice.paper.answersheet.adapter

import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo

/** One question on the answer sheet: its cached record and whether it has an answer. */
data class AnswerBean(val exercise: LocalExerciseInfo, val answered: Boolean)
