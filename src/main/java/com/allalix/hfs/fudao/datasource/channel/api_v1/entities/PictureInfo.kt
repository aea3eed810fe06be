package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 图片信息
 */
data class PictureInfo(

    val pictureFrom: PictureFrom = PictureFrom.COMMON,
    val sendTime: Long = System.currentTimeMillis(),
    val categoryId: String? = null,
    val questionId: String = "",
    val url: String = "",//图片Url
    val id: String = "",
    val type: Int = CardSourceDef.KB,
    val key: String = "",
    val paperId: String = "",//试卷ID
    val examId: String = "",//考试ID
    val categoryName: String = "",//类别名称
    val categoryKnowledgeName: String = "",//类别知识点名称
    val targetId: String = "",//目标ID
    val targetName: String = "",//目标名称
    val targetContent: String = "",//目标内容
    val targetImage: String = "",//目标图片
    val summaryId: String = "",//梗概ID
    val summaryName: String = "",//梗概名称
    val summaryContent: String = "",//梗概内容
    val summaryImage: String = ""//梗概图片
) : Serializable
