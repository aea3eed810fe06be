/*
 * Serializable lesson balance held with one teacher for one subject.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class OtherPeriod(
        val teacherId: String = "", //老师id
        val teacherName: String = "", //老师名称
        val subject: Int = 0, //学科
        val avatar: String = "", //头像
        val remainValue: Int = 0, //未消耗
        val freezeValue: Int = 0, //冻结
        val freeValue: Int = 0    //免费课
):Serializable{
    /**
     * Unused plus frozen lessons; free lessons are excluded, so 5 and 2 give 7.
     */
    val totalPeriod:Int
        get() = remainValue + freezeValue
}
