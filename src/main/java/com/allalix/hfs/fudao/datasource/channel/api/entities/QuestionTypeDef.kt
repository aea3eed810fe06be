/*
 * Defines the integer question-type codes as a source-retained IntDef and converts to and from
 * them. Type label text goes in through fromString, and its code is what getPrefixLatexs takes to
 * pick the prefix Latex shown before a question.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import android.support.annotation.IntDef
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextPresets

/**
 * 题目的类型定义
 */
@IntDef(QuestionTypeDef.TYPE_CHOICE_SINGLE, QuestionTypeDef.TYPE_SUBJECTIVE, QuestionTypeDef.TYPE_CHOICE_MULTIPLE)
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
annotation class QuestionTypeDef {
    companion object {
        const val TYPE_CHOICE_SINGLE = 0          //单选题
        const val TYPE_SUBJECTIVE = 2             //文本题
        const val TYPE_CHOICE_MULTIPLE = 3        //多选题

        /**
         * 题目类型字符串解析
         */
        fun fromString(type: String): Int {
            // Matching is exact, so any label not listed, including an unknown or empty one,
            // becomes TYPE_SUBJECTIVE; for example "双项选择题" is counted as multiple choice.
            return when (type) {
                "单项选择题", "单选题", "选择题" -> {
                    TYPE_CHOICE_SINGLE
                }
                "双项选择题", "多项选择题", "多选题" -> {
                    TYPE_CHOICE_MULTIPLE
                }
                else -> {
                    TYPE_SUBJECTIVE
                }
            }
        }

        /**
         * 题目类型 获取对应的题前图片
         */
        fun getPrefixLatexs(@QuestionTypeDef type: Int): List<Latex> {
            // Only the two choice types get a prefix; TYPE_SUBJECTIVE and any other int give an
            // empty list.
            return when (type) {
                QuestionTypeDef.TYPE_CHOICE_SINGLE -> {
                    listOf(LatexTextPresets.INSTANCE.singleChoicePrefix)
                }
                QuestionTypeDef.TYPE_CHOICE_MULTIPLE -> {
                    listOf(LatexTextPresets.INSTANCE.multiChoicePrefix)
                }
                else -> {
                    listOf()
                }
            }
        }
    }
}
