/*
 * Holds a contact's username, face and optional user info, which Gson reads from the detail_info
 * key.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Contacts(
        val username: String,
        val face: String,
        @SerializedName("detail_info") val userInfo: UserInfo?
) : Serializable {
    /**
     * Falls back to username whenever the display-name chain yields null, as when userInfo is
     * absent.
     */
    val realname: String
        get() = userInfo?.getDisplayName() ?: username

}
