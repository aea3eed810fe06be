package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What a web page asks the app to share: type 1 a link (title, content, picture, url), type 2 a
 * picture (poster, Base64). An empty sharePlatform lets the user choose the platform; urlType
 * tells which page shares.
 */
data class H5ShareData(
        val type: Int = 1,
        val title: String = "",
        val content: String = "",
        val picture: String = "",
        val url: String = "",
        val poster: String = "",
        val urlType: Int = 0,
        val sharePlatform: List<String> = emptyList()
) : Serializable
