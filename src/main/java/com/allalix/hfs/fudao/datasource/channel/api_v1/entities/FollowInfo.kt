package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 家长关联的示例数据类
 * @param id 用户id
 * @param type 用户类型
 * @param name 用户名称
 * @param phone 联系方式
 * @param studentId 学生id
 */
data class FollowInfo(
        val studentId:String = "",
        val id:String="",
        val type:Int = -1,
        val name:String="",
        val phone:String=""
): Serializable
