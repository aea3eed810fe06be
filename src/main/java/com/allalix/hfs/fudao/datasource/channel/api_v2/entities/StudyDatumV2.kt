package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.City
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeInfoDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Province
import java.io.Serializable

/**
 * The study data of the growth page: how much was studied, where, the level reached and the
 * knowledge points.
 */
data class StudyDatumV2(
        val studyProportion: Int = 0,
        val province: Province = Province(),
        val city: City = City(),
        val curLevel: Int = 0,
        val knowledge: List<KnowledgeInfoDetail> = emptyList()
) : Serializable
