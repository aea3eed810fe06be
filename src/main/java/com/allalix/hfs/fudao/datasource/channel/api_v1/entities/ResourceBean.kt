package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * 一般训练资料
 */
data class ResourceBean(
        val subject: String = "",
        val grade: String = "",
        val id: String="",
        val username: String = "",
        val title: String = "",
        val url: String = "",
        val urls: List<String> = emptyList(),
        @SerializedName("file_ext")
        val fileType: String = "",
        @SerializedName("create_time")
        val createTime: Date = Date(),
        //1已收藏，0为未收藏
        val mark: Int = 0
) : Serializable
