package com.allalix.fudao.resource2

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import java.io.Serializable

//资源预览事件
data class ResourcePreviewEvent(
        val type: Int,
        val urls: List<String> = listOf(),
        val questionDetail: Content? = null) : Serializable
