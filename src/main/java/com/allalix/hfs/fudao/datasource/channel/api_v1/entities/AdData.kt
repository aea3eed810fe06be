package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An advert: its picture, what it opens ([type] and [url]) and the material it belongs to.
 */
data class AdData(
        val id: String = "",
        val materiaId: String = "",
        val picUrl: String = "",
        val type: Int = 0,
        val url: String = ""
) : Serializable
