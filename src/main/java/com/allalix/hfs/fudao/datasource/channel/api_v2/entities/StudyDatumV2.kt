package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.City
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Province
import java.io.Serializable

/**
 * The study data of a growth lesson: how much was studied, where, the level reached and the
 * knowledge points with their videos and notes.
 */
data class StudyDatumV2(
        val studyProportion: Int = 0,
        val province: Province = Province(),
        val city: City = City(),
        val curLevel: Int = 0,
        val knowledges: List<LessonKnowledge> = emptyList()
) : Serializable
