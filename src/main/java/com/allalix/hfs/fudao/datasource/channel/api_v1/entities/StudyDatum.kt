/*
 * Serializable study summary holding progress, location, current level and knowledge items, which
 * it can flatten into KnowledgeDetails.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudyDatum(
        val studyProportion: Int = 0,
        val province: Province = Province(),
        val city:City= City(),
        val curLevel: Int = 0,
        val knowledge: List<KnowledgeInfoDetail> = emptyList()
) : Serializable {
    /**
     * Hands over only province.name and city.name rather than the Province and City objects, and
     * passes the other fields in their declared order.
     */
    fun toKnowledgeDetails(): KnowledgeDetails =KnowledgeDetails(studyProportion,province.name,city.name,curLevel,knowledge)
}
