/*
 * Carries the details of one picture, with ids, category, target and summary fields, as a request
 * entity that can be serialized, and every field has a default so callers set only what they need.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * The default for sendTime is read from the clock each time the constructor runs, so copy() keeps
 * the original time. categoryId is the only nullable field, and the other strings default to
 * empty.
 */
data class PictureInfo(
        val pictureFrom: Int = 4,
        val sendTime: Long = System.currentTimeMillis(),
        val categoryId: String? = null,
        val questionId: String = "",
        val url: String = "",
        val id: String = "",
        val type: Int = 1,
        val key: String = "",
        val paperId: String = "",
        val examId: String = "",
        val categoryName: String = "",
        val categoryKnowledgeName: String = "",
        val targetId: String = "",
        val targetName: String = "",
        val targetContent: String = "",
        val targetImage: String = "",
        val summaryId: String = "",
        val summaryName: String = "",
        val summaryContent: String = "",
        val summaryImage: String = "",
        val coursewareId: String = "",
        val linkName: String = "",
        val uId: String = "",
        val questionType: Int = 1) : Serializable
