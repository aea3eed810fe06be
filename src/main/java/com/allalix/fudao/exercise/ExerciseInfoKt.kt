/*
 * Derives a question's effective type from its source type and, for one source, its question-type
 * list. It then builds the correct-answer strings, returning an empty list when the effective type
 * is 3.
 */
package com.allalix.fudao.exercise

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbSubAnswerItem

// 按题目来源（type）和题型推断实际题型，3 为文字题
fun ExerciseInfo.getRealType(): Int {
  return when (this.type) {
    // Only exact single-element lists match; for example listOf(0, 2) or an empty list falls
    // through to 3.
    1 -> when (kbQuestion?.blocks?.questionTypes ?: emptyList<Int>()) {
      listOf(0) -> 1
      listOf(2) -> 3
      listOf(3) -> 2
      else -> 3
    }
    4 -> 3

    else -> style
  }
}

/**
 * 默认全部都有答案，文字题返回空列表
 */
fun ExerciseInfo.getRightAnswer(realType: Int): List<String> {
  // 文字题，都没有对错
  val answers = mutableListOf<String>()
  if (realType == 3) {
    return answers
  } else {
    when (this.type) {
      2 -> customQuestion?.answers ?: emptyList()
      1 -> kbQuestion?.blocks?.answers?.firstOrNull() ?: emptyList<KbSubAnswerItem>()
      3 -> hfsQuestion?.answer ?: emptyList()
      else -> emptyList<String>()
    }.forEach {
      answers.add(when (it) {
        is KbSubAnswerItem -> it.firstOrNull()?.content ?: ""
        is String -> it
        else -> ""
      })
    }
  }
  return answers
}
