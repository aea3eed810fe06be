/*
 * Three integer lesson-comprehension scores, each zero by default; the class is Serializable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LessonComprehensive(
        val knowledge: Int = 0,//知识的接收程度
        val skill: Int = 0,//听课技巧
        val thought: Int = 0//听课思路
) : Serializable
