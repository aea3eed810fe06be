package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 维保方向名字
 */
data class DimensionDirection(

        //名称
        val name: String = "",

        //维保说明
        val description: String = ""
) : Serializable
