/*
 * Serializable course package description: fees, lesson count, suggested study plan, subject codes
 * and lists of gifts, services, units, feedback and pictures.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PackageDetail(
    val allFee: Int = 0,
    val classCount: Int = 0,
    val finalFee: Int = 0,
    val name: String = "",
    //课程级别
    val packageLevel: Int? = null,
    //建议学习月数
    val suggestDurationMonth: Int = 0,
    //建议学习频次
    val suggestStudyFrequency: Int = 0,
    val fdTarget: String = "",
    val suitSubjects: List<Int> = emptyList(),
    val presents: List<Present> = emptyList(),
    val classServices: List<ClassService> = emptyList(),
    val units: List<PackageUnit> = emptyList(),
    val userFeedbacks: List<UserFeedback> = emptyList(),
    val pictures: List<Picture> = emptyList()
) : Serializable {

    val subjects: List<String>
        get() = suitSubjects.map {
            // Recomputed on each read; each int code is first converted by parser2TypeDef, then
            // its text taken from parseMsg, keeping list order.
            SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(it))
        }
}
