/*
 * Carries an IM user's id, avatar and real name, plus a settable display name that falls back to
 * other names when empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * <p>Description: IM中的用户信息 </p>
 *
 */
data class IMUserInfo(val id: String = "", val avatar: String = "", val realname: String = "") : Serializable {
    var userName = ""
    /**
     * Reads give the stored value if non-empty, else realname, else userName; setting it to an
     * empty string brings back the fallback.
     */
    var displayName = ""
        get() = if (field.isEmpty()) {
            if (realname.isEmpty()) {
                userName
            } else {
                realname
            }
        } else {
            field
        }
}
