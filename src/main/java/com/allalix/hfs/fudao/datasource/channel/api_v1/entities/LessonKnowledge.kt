package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point of a lesson's study data, with its explanation videos and three-colour notes.
 */
data class LessonKnowledge(
        val id: String = "",
        val name: String = "",
        val videos: List<RecordVideo> = emptyList(),
        val threeColorNotes: List<ThreeColorNote> = emptyList()
) : Serializable
