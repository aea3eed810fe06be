/*
 * Holds one row of the question-type table. TYPE picks the row's background in the adapter, and
 * the three texts default to 选择题, 0 and 0.
 */
package com.allalix.fudao.afterclass.paperIntroduce.adapter

import java.io.Serializable

data class PaperQuestionTypeBean(val TYPE: Int = HEAD, var first: String = "选择题",
                                 var second: String = "0",
                                 var third: String = "0") : Serializable {
    companion object {
        const val HEAD = 1
        const val BODY = 2
        const val BOTTOM = 3
    }
}
