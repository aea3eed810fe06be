/*
 * Serializable student summary where Gson reads realName from the key "name", and displayName is
 * resolved on each read: a set value first, else realName, else userName.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IMStudentSimpleInfo(
    val id: String = "",
    val avatar: String = "",
    @SerializedName("name")
    val realName: String = ""
) : Serializable {
    var userName: String = ""
    var displayName: String = ""
        get() {
            // An empty value counts as unset, so assigning "" restores the fallback; for example,
            // realName "" and userName "u1" read as "u1".
            return if (field.isEmpty()) {
                if (realName.isNotEmpty()) {
                    realName
                } else {
                    userName
                }
            } else field
        }
}
