/*
 * Teacher online states, each with a label and a numeric id; Gson reads them from the string names
 * on the constants, while fromInt looks them up by id.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

enum class TeacherOnlineStatus(private val value: String, private val id: Int) {

    @SerializedName(value = "0", alternate = [""])
    OFFLINE("离线", 0),
    @SerializedName("2")
    ONLINE_FREE("在线", 2),
    @SerializedName("3")
    ONLINE_BUSY("正在辅导", 3);

    fun getId(): Int {
        return id
    }

    fun getValue(): String {
        return value
    }

    companion object {
        /**
         * A null or unmatched id falls back to OFFLINE; for example, 1 matches no constant.
         */
        fun fromInt(integer: Int?): TeacherOnlineStatus {
            values().forEach { status ->
                if (integer != null && status.getId() == integer)
                    return status
            }
            return OFFLINE
        }
    }
}
