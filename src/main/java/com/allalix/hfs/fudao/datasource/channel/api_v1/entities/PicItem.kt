/*
 * Describes a tagged picture by URL, with a file suffix that defaults to png.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PicItem(
        val tag: String = "",
        val url : String = "",
        val suffix: String = "png"
) : Serializable
