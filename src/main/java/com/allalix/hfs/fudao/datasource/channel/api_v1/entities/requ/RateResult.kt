/*
 * Serializable score, remark and two Long times; all defaults let RateResult() build a zeroed,
 * empty-text instance.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class RateResult(
        val teacherGiveScore:Int = 0,//老师打分结果
        val teacherMark:String ="",//老师评语
        val resolveStartTime:Long = 0,//开始时间
        val resolveEndTime:Long =0//结束时间
):Serializable
