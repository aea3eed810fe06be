/*
 * Lists teacher presence states, each with a display hint; Gson reads them from "0" to "3", while
 * statusOf maps integers.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

enum class TeacherStatus(val hint: String) {
    @SerializedName("0")
    OFFLINE("离线"),

    @SerializedName("1")
    ONLINE("在线"),

    @SerializedName("2")
    Free("在线"),

    @SerializedName("3")
    BUSY("正在辅导");

    companion object {
        /**
         * Any integer other than 1, 2 or 3, for example 0 or 7, yields OFFLINE.
         */
        fun statusOf(status: Int): TeacherStatus {
            return when (status) {
                1 -> ONLINE
                2 -> Free
                3 -> BUSY
                else -> OFFLINE
            }
        }
    }
}
