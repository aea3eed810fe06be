package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

/**
 * 文档资料、图片资料、收藏资料、消息资料
 */
data class ResourcePkg(
        val id: String,
        val total: Int,
        val title: String,
        val fromType: Int,
        val type: CoursewareType,
        var sPkg: SimpleResourcePkg,
        val resourceUrl: String = ""
) : Serializable
