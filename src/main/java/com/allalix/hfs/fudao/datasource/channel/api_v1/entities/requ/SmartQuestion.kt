/*
 * Holds one question's id, answer lists, answer pictures, duration, source type and question type;
 * every field has a default, and questionType defaults to 1.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class SmartQuestion(
        val id: String = "",
        val userAnswer: List<String> = emptyList(),
        val answerPic: List<String> = emptyList(),
        val duration: Int = 0,
        val answer: List<String> = emptyList(),
        val fromType:String="",
        val questionType:Int = 1//	题目类型
):Serializable
