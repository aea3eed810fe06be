/*
 * Holds four integer learning-behavior ratings, each defaulting to zero; it implements Java
 * Serializable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LearningBehavior(
        val motivation: Int = 0,//学习动机
        val habitat: Int = 0,//学习习惯
        val ability: Int = 0,//学习能力
        val skill: Int = 0//学习技巧
) : Serializable
