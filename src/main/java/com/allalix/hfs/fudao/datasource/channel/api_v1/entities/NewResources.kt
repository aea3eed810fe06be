package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of search results over resources and coursewares.
 */
data class NewResources(val total: Int = 0, val resources: List<NewResourceItem> = emptyList()) : Serializable

/**
 * One search result: a resource ([searchType] 1) or a courseware; [kns] counts its knowledge
 * points, [fdGrade] is the courseware's study phase.
 */
data class NewResourceItem(
        val id: String = "",
        val searchType: Int = 1,
        val type: Int? = null,
        val title: String = "",
        val url: String = "",
        val fileType: String = "",
        val subject: Int = 0,
        val grade: Int? = null,
        val fdGrade: Int? = null,
        val kns: Int = 0,
        val isFavorite: Boolean = false,
        val createTime: Long = 0
) : Serializable
