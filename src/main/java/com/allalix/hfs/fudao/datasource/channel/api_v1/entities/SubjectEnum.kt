/*
 * Ties each subject constant to its SubjectTypeDef number and its Chinese name. Gson turns the
 * JSON strings "0" to "10" into constants through @SerializedName. fromInt maps a number to a
 * constant and falls back to NONE for any number with no match.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName

/**
 * The subjects by their SubjectTypeDef numbers, with their names.
 */
enum class SubjectEnum(val value: Int, val text: String) {
    /**
     * Gson reads the JSON value "1" as CHINESE, and likewise for the other numbered names below.
     */
    @SerializedName("1")
    CHINESE(SubjectTypeDef.CHINESE, "语文"),
    @SerializedName("2")
    MATHEMATICS(SubjectTypeDef.MATHEMATICS, "数学"),
    @SerializedName("3")
    ENGLISH(SubjectTypeDef.ENGLISH, "英语"),
    @SerializedName("4")
    PHYSICS(SubjectTypeDef.PHYSICS, "物理"),
    @SerializedName("5")
    CHEMISTRY(SubjectTypeDef.CHEMISTRY, "化学"),
    @SerializedName("6")
    BIOLOGY(SubjectTypeDef.BIOLOGY, "生物"),
    @SerializedName("7")
    POLITICS(SubjectTypeDef.POLITICS, "政治"),
    @SerializedName("8")
    HISTORY(SubjectTypeDef.HISTORY, "历史"),
    @SerializedName("9")
    GEOGRAPHY(SubjectTypeDef.GEOGRAPHY, "地理"),
    @SerializedName("10")
    MATHEMATICAL_OLYMPIAD(SubjectTypeDef.MATHEMATICAL_OLYMPIAD, "奥数"),
    @SerializedName("0")
    NONE(SubjectTypeDef.NONE, "未知");

    companion object {
        /**
         * Takes the first constant whose value equals [value]; for example fromInt(99) matches
         * none and returns NONE.
         */
        fun fromInt(value: Int): SubjectEnum = values().firstOrNull { it.value == value } ?: NONE
    }
}
