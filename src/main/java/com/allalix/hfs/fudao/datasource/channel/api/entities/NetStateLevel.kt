/*
 * Two Gson-mapped integers, read from the netStateGood and netStateOk keys and exposed as good and
 * ok.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NetStateLevel(
        @SerializedName("netStateGood")
        val good: Int,
        @SerializedName("netStateOk")
        val ok: Int
): Serializable
