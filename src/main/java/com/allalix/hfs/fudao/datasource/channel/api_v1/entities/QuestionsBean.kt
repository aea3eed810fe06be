/*
 * Serializable question record with KbLatex description and comment, metadata and knowledge
 * points; every constructor parameter has a default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class QuestionsBean(
    val elite: Int = 0,
    val description: List<KbLatex> = emptyList(),
    var type: String = "",
    val comment: List<KbLatex> = emptyList(),
    val difficulty: Float = 0.0f,
    val period: String = "",
    val subject: String = "",
    val ctime: String = "",
    val from: String = "",
    val year: Int = 0,
    val refer_times: Int = 0,
    val id: Long = 0L,
    val score: Float = 0.0f,
    val blocks: BlocksBean = BlocksBean(),
    val knowledges: List<KnowledgesBeanX> = emptyList()
) : Serializable {

    /**
     * 是否是新添加的
     */
    var isNewAdded: Boolean = false

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, as they do
     * isNewAdded.
     */
    var title = ""
}
