/*
 * Serializable id and integer result; both have defaults, so SmartCorrect() gives an empty id and
 * 0.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class SmartCorrect(
        val id:String = "",
        val result: Int = 0 // 打分结果
):Serializable
