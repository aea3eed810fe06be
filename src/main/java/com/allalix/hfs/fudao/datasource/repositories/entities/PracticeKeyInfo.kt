/*
 * Identifies a lesson practice by type, flag, lesson id and free status, and can be serialized
 * whole.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonPracticeTypeDef
import java.io.Serializable

data class PracticeKeyInfo(val practiceType: Int,
                           val practiceFlag: String,
                           val lessonId: String,
                           val isFree: Boolean): Serializable {
    /**
     * Computed from practiceType on every read and never stored.
     */
    val title: String
        get() = LessonPracticeTypeDef.Companion_2.parseMsg(practiceType)
}
