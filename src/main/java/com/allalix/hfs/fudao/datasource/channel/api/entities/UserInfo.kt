/*
 * Holds a user's names and face string, each defaulting to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class UserInfo @JvmOverloads constructor(
        val username: String = "",
        val realname: String = "",
        val face: String = ""
) : Serializable {
    /**
     * Falls back to username when realname is empty or only whitespace.
     */
    fun getDisplayName(): String {
        return if (realname.isNotBlank()) realname else username
    }
}
