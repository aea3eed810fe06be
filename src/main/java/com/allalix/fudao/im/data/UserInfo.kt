/*
 * Serializable user profile whose displayName falls back to realname, then userName, when unset.
 */
package com.allalix.fudao.im.data

import java.io.Serializable

data class UserInfo(
        val id: String,
        val avatar: String,
        val realname: String = "") : Serializable {
    /**
     * Outside the constructor, so equals and copy ignore userName and displayName.
     */
    var userName: String = ""
    var displayName: String = ""
        get() {
            return if (field.isEmpty()) {
                if (realname.isEmpty())
                    userName
                else
                    realname
            } else {
                field
            }
        }
}
