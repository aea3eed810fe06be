package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import java.io.Serializable

/**
 *  软件自检-课堂授权码信息
 */
data class SoftwareCheckClassTokenInfo(
    /**授权码**/
    val token: String = "",
    /**课程名称**/
    val lessonName: String = "",
    /**科目**/
    val lessonSubject: Int = 1,
    /**老师名字**/
    val teacherName: String = "",
    /**老师姓氏**/
    val teacherFamilyName: String = ""
) : Serializable {
    /**
     * 转为 ClassroomToken
     */
    fun toClassroomToken(): ClassroomToken {
        // The int lessonSubject (default 1) goes through
        // SubjectTypeDef.parser2TypeDef; of the teacher, only the family name is passed.
        return ClassroomToken(
            token = token,
            lessonName = lessonName,
            lessonSubject = SubjectTypeDef.parser2TypeDef(lessonSubject),
            teacherFamilyName = teacherFamilyName
        )
    }
}
