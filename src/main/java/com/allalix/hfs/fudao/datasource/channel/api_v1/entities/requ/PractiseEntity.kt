/*
 * Serializable value holder for a timetable id and type, with knowledgeContent defaulting to 1.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PractiseEntity(
        val timeTableId: String,
        val type: String,
        val knowledgeContent:Int = 1
):Serializable
