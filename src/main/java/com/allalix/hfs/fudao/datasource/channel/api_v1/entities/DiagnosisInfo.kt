/*
 * Holds six required, non-null diagnosis texts about learning, since no field has a default, in a
 * Serializable value object.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class DiagnosisInfo(

        //基础知识掌握情况
        val basicKnowledge: String,

        //学科能力掌握情况
        val subjectAbility: String,

        //记忆能力
        val memoryAbility: String,

        //理解分析能力
        val understandAbility: String,

        //学习习惯
        val studyHabit: String,

        //解题技巧
        val answerSkill: String
) : Serializable {
}
