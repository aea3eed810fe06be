package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One entry of the resource lists, a resource or a courseware (type 3, no url), with the number
 * of knowledge points it covers.
 */
data class MyResourceItem(
        val id: String = "",
        val type: Int = 2,
        val title: String = "",
        val createTime: Long = 0,
        val knowledgePointCount: Int = 0,
        val resourcesUrl: String = "",
        var isTop: Boolean = false,
        var isFavorite: Boolean = false
) : Serializable
