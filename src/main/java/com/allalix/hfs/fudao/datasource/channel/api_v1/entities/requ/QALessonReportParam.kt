/*
 * Immutable holder of an integer score and suggestion text, not marked Serializable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

data class QALessonReportParam(
        val score:Int,
        val suggestion:String
)
