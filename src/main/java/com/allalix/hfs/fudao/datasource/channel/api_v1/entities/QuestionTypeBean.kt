package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * @property type 题型，选择题，解答题
 * @property count 题目数量
 * @property score 单题分值
 * @property suggestTime 建议用时
 */
data class QuestionTypeBean(
    val type: String = "",
    val count: Int = 0,
    val score: Int = 0
) : Serializable {
    /**
     * Outside the constructor, so equals, hashCode and copy leave it out.
     */
    var suggestTime: Int = 40
}
