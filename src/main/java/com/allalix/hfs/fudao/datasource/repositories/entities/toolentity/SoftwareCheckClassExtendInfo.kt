/*
 * Serializable self-check course record holding student and teacher uids, the given and family
 * names of each, and a needPayDoudou flag, all mapped onto a CourseExtensionInfo by
 * toCourseExtensionInfo.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo
import java.io.Serializable

/**
 *  软件自检-课程信息
 */
data class SoftwareCheckClassExtendInfo(
    /**学生uid**/
    val student: String = "",
    /**老师uid**/
    val teacher: String = "",
    /**学生名字**/
    val studentName: String = "",
    /**学生姓氏**/
    val studentFamilyName: String = "",
    /**老师名字**/
    val teacherName: String = "",
    /**老师姓氏**/
    val teacherFamilyName: String = "",
    /**是否需要支付豆豆**/
    val needPayDoudou: Boolean = false
) : Serializable {
    /**
     * 转为 CourseExtensionInfo
     */
    fun toCourseExtensionInfo(): CourseExtensionInfo {
        // The first two arguments are positional, needPayDoudou and then a fixed 0L, so they
        // depend on CourseExtensionInfo's parameter order; the remaining fields are passed by name
        // and copied one to one.
        return CourseExtensionInfo(
            needPayDoudou,
            0L,
            student = student,
            teacher = teacher,
            studentName = studentName,
            studentFamilyName = studentFamilyName,
            teacherName = teacherName,
            teacherFamilyName = teacherFamilyName
        )
    }
}
