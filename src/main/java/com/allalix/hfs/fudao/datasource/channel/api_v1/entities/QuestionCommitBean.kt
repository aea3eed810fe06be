/*
 * Mutable, serializable record of one answer submission, with every field defaulted so an empty
 * instance can be created and filled in later.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable
import java.util.ArrayList

data class QuestionCommitBean(
        var id: String = "",
        var level: Int = 0,
        var grade: Int = 1,
        var subject: Int = 0,
        var type: Int = 1,
        var duration: Long = 0,
        var studentAnswers: ArrayList<String> = arrayListOf(),
        var result: Boolean = false
) : Serializable
