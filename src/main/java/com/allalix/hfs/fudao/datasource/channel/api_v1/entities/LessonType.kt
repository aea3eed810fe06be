/*
 * Lesson kinds with a title and integer code; Gson maps each by its code string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

enum class LessonType(val title: String, val value: Int) {
    @SerializedName("1")
    FREE("试听课", 1),
    @SerializedName("2")
    FORMAL("正式课", 2),
    @SerializedName("3")
    QA("答疑课", 3),
    @SerializedName("4")
    TEST("软测课", 4);

    companion object {
        /**
         * Null or unknown codes, e.g. 7, yield FORMAL.
         */
        fun fromInt(integer: Int?): LessonType {
            return LessonType.values().find {
                integer != null && it.value == integer
            } ?: LessonType.FORMAL
        }
    }

    /**
     * FORMAL prints as "2", not its title.
     */
    override fun toString(): String {
        return value.toString()
    }
}
