/*
 * Maps codes 1 to 3 onto three relation kinds, which Gson reads from string codes; fromInt
 * converts an Int back to a kind and startFudaoText gives each kind a text.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

enum class RelationType(val value: Int) {
    @SerializedName("1")
    FORMAL(1),//正式关系
    @SerializedName("2")
    FREE(2),//测试关系
    @SerializedName("3")
    NOT_BOUND(3);//非交流关系

    companion object {
        /**
         * Null or any unmatched value, such as 7, falls back to NOT_BOUND.
         */
        fun fromInt(integer: Int?): RelationType {
            for (relationType in values()) {
                if (integer != null && relationType.value == integer) {
                    return relationType
                }
            }
            return NOT_BOUND
        }
    }

    fun startFudaoText(): String {
        return when (this) {
            FORMAL -> "开始辅导"
            FREE -> "开始试听"
            NOT_BOUND -> "开始答疑"
        }
    }
}
