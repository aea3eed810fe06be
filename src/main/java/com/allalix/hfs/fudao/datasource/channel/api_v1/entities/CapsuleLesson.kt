package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A lesson (chapter) of a capsule and which of its practices are done.
 */
data class CapsuleLesson(
        val id: Long = 0,
        val lessonName: String = "",
        val capsuleType: String = "",
        val isPrepared: Boolean = false,
        val isBeforeClass: Boolean = false,
        val isSmartPractice: Boolean = false,
        val isBeforeExam: Boolean = false,
        val isMistake: Boolean = false
) : Serializable
