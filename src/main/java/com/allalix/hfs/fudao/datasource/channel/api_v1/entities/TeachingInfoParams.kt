package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The defaults of -1 and empty lists match none of the listed codes.
 */
data class TeachingInfoParams(
        val teachingIdentity: Int = -1, //老师所属学段 1 小学，2 初中，3 高中
        val teachingAge: Int = -1, //教龄 1 2-3年，2 3-5年，3 6-10年，4 10年以上
        val teachingGrades: List<Int> = listOf(), //老师教学年级 1 七年级 2八年级 3九年级
        val availableSubjects: List<Int> = listOf(), //老师可教科目 1 语文，2 数学，3 英语，4 物理，5 化学，6 生物  7历史 8地理
        val skilledSubjects: List<Int> = listOf() //老师成绩擅长科目
) : Serializable
