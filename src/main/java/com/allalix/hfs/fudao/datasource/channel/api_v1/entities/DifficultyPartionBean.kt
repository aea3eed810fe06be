/*
 * Pairs a difficulty band with its accuracy, defaulting to difficulty 1 and accuracy 0.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class DifficultyPartionBean(
        //难度区间
        val difficulty: Int = 1,
        //正确率
        val accuracy: Float = 0f
) : Serializable
