package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * How one question of a homework was answered: [checkResult] is the checking's verdict.
 */
data class HomeworkQuestionResult(val questionId: String = "", val checkResult: Int = 0) : Serializable
