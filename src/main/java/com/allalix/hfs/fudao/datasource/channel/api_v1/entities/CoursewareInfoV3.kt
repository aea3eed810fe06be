/*
 * Carries one courseware record as string fields plus a list of links, and every constructor
 * parameter has a default, so a no-argument instance can be built. Because range is declared in
 * the class body rather than the constructor, Kotlin leaves it out of equals, hashCode, toString
 * and copy.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CoursewareInfoV3(val id: String = "",
                            val teacherId: String = "",
                            val studentId: String = "",
                            val studentName: String = "",
                            val resourceUrl: String = "",
                            val timetableId: String = "",
                            val studyPhase: String = "",
                            val selectedPeriod: String = "",
                            val subject: String = "",
                            val model: String = "",
                            val material: String = "",
                            val bookId: String = "",
                            val bookName: String = "",
                            val name: String = "",
                            val links: List<Link> = emptyList()
) : Serializable {
    /**
     * The pair (-1, -1) is the value before any range is set, and copy() resets range to it rather
     * than carrying the current value over.
     */
    var range: SerializableIntRange = SerializableIntRange(-1, -1)
}
