/*
 * Holds one question item from the channel API, with a default for every constructor value and
 * mutable display fields set after construction. It converts itself to an EasyQuestion built from
 * its id and its question's options, answers and style.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Content(
        val uId: String = "",
        val module: String = "other",
        val image: String = "",
        val type: Int = 0,
        val id: String = "",
        val examId: String = "",
        val paperId: String = "",
        val question: QuestionV3 = QuestionV3()
) : Serializable {

    //排序
    var index = 0

    //解析
    var analyse = ""

    //解析 id
    var analyseId = ""

    //题型名称
    var name = ""

    //题型展示的名称
    var showName = ""

    var courseWareId = ""


    /**
     * 转换为 EasyQuestion，xbAnswers 为空时使用 answers
     */
    fun convertToEasyQuestion(): EasyQuestion {
        val options = this.question.options.toList()
        // A non-empty xbAnswers list is passed on unchanged, while the answers fallback is first
        // copied into a List with toList().
        val answers = when {
            question.xbAnswers.isEmpty() -> question.answers.toList()
            else -> question.xbAnswers
        }
        return EasyQuestion(this.id, options, answers, this.question.style)
    }
}
