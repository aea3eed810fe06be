/*
 * Gson-mapped server list whose hyphenated JSON keys need SerializedName; serverCount is parsed
 * separately from serverList's size.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MsmFpServer(
        @SerializedName("server-count")
        val serverCount: Int,
        @SerializedName("server-list")
        val serverList: List<MsmIpPort>
): Serializable
