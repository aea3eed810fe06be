/*
 * Single entry of MsmFpServer's list, holding ip, domain and two ports.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson fills aport from either aport or aPort; ip is var, so it can be replaced after parsing.
 */
data class MsmIpPort(
        var ip: String,
        val domain: String,
        val port: Int,
        @SerializedName(value = "aport", alternate = ["aPort"]) val aport: Int
): Serializable
