package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

@Retention(AnnotationRetention.SOURCE)
annotation class QuestionStyleDef {

    companion object {
        const val SINGLE_CHOICE = 1
        const val MULTI_CHOICE = 2
        const val SUBJECTIVE = 3

        fun parseStr2Type(type: String): Int {
            // Checked in order: a multiple-choice type, such as 多项选择题, is MULTI_CHOICE before the
            // 选择题 it contains is tested. Anything unmatched, even an empty string, is SUBJECTIVE.
            return when {
                type.contains("多选题", false) || type.contains("多项选择题", false) || type.contains("双项选择题", false) -> com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef.Companion.MULTI_CHOICE
                type.contains("选择题", false) -> com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef.Companion.SINGLE_CHOICE
                type.contains("单选题", false) -> com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef.Companion.SINGLE_CHOICE
                else -> com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef.Companion.SUBJECTIVE
            }
        }
    }

}
