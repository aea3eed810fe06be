/*
 * Pairs a picture URL with a display name; both are empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PictureDetail(val url: String = "",
                         val name: String = "") :Serializable
