/*
 * Login result for Gson and Java serialization; fields default to empty, and afdUsername reads the
 * JSON key username.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LoginData(
    val id: String = "",
    val sid: String = "",
    @SerializedName("username")
    val afdUsername: String = "",
    val name: String = "",
    val avatar: String = "",
    val token: String = ""
):Serializable
