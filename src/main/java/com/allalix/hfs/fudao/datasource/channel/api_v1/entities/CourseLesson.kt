/*
 * Describes one course lesson as a serializable value. Its constructor fields are private and are
 * exposed through BaseLesson's getter overrides. It also adds display strings and a practice flag.
 * Status "2" drives both the practice flag and the actual-versus-planned label.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.fudaoutil.extensions.format.toFormat
import java.io.Serializable
import java.util.Date

data class CourseLesson(val period: Int = 0,
                        private val teacher: HfsTeacher = HfsTeacher(),
                        private val lessonId: String = "",
                        private val status: String = "1",
                        private val name: String = "",
                        private val startTime: Long = 0,
                        private val endTime: Long = 0,
                        private val newReportFlag: String = "",

                        val isPrePracticesAnswered: Boolean = false,
                        val isPostPracticesAnswered: Boolean = false,
                        val isPlaybackReady: Boolean = false) : BaseLesson(), Serializable {
    override fun getTeacher(): HfsTeacher = teacher

    override fun getLessonId(): String = lessonId

    override fun getStatus(): String = status

    override fun getName(): String = name

    override fun getStartTime(): Long = startTime

    override fun getEndTime(): Long = endTime

    override fun getNewReportFlag(): String = newReportFlag

    @Transient
    var canDoPractice = false
        get() = if (status == "2") true else field

    /**
     * Status "2" with period 3 gives "实际3课时"; any other status gives "计划3课时".
     */
    val displayLessonTimes: String get() = "${if (status == "2") "实际" else "计划"}${period}课时"

    val displayTimeAndLessonTime: String
        get() {
            return if (hasTime) {
                "${Date(startTime).toFormat("yyyy-MM-dd")}  ${period}课时"
            } else {
                "${period}课时"
            }
        }
}
