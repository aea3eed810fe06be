/*
 * Maps question-type labels to three question kinds, each with an integer code that toString
 * returns, and gives LaTeX prefixes for the choice kinds.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.allalix.latex.Latex
import com.allalix.latex.LatexTextPresets

enum class QuestionType(private val value:Int){
    TYPE_CHOICE_SINGLE(0),
    TYPE_CHOICE_MULTIPLE(3),
    TYPE_SUBJECTIVE(2);
    fun getValue() = value

    companion object {
        /**
         * Several labels share one kind, and any unmatched label, including an empty one, falls
         * back to TYPE_SUBJECTIVE.
         */
        fun fromString(type:String):QuestionType{
            when(type){
                "单选题"-> return TYPE_CHOICE_SINGLE
                "多选题"-> return TYPE_CHOICE_MULTIPLE
                "选择题"-> return TYPE_CHOICE_SINGLE
                "多项选择题"-> return TYPE_CHOICE_MULTIPLE
                "单项选择题"-> return TYPE_CHOICE_SINGLE
                "双项选择题"-> return TYPE_CHOICE_MULTIPLE
            }
            return TYPE_SUBJECTIVE
        }
    }

    /**
     * Returns the code, not the name, so TYPE_CHOICE_MULTIPLE prints as "3".
     */
    override fun toString()  = value.toString()

    fun getPrefixLatexs(): List<Latex> = when(this){
        TYPE_CHOICE_SINGLE -> listOf(LatexTextPresets.INSTANCE.singleChoicePrefix)
        TYPE_CHOICE_MULTIPLE -> listOf(LatexTextPresets.INSTANCE.multiChoicePrefix)
        else -> listOf()
    }
}
