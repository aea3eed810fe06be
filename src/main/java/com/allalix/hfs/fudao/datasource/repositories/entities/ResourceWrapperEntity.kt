/*
 * Wraps either a resource item or a courseware item and turns it into display text once, in init,
 * when the object is built. When both items are given, the resource item wins for every derived
 * field. Text fields fall back to an empty string, except the grade, which falls back to a fixed
 * placeholder. The two has-flags tell callers whether subject and grade text is real.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FdGradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import java.io.Serializable
import java.util.Date

data class ResourceWrapperEntity(
        val resourceBean: ResourceItem? = null,
        val coursewareItem: CoursewareItem? = null
) : Serializable {
    val title: String
    val timeInfo: String
    val markedInfo: String
    val subjectChar: String
    val hasSubjectInfo: Boolean
    val gradeInfo: String
    val hasGradeInfo: Boolean

    init {
        // At least one source is required, so every branch below can rely on one of the two being
        // non-null.
        if (resourceBean == null && coursewareItem == null) {
            throw IllegalArgumentException("ResourceBean and CoursewareItem cannot all be null!")
        }
        title = resourceBean?.title ?: coursewareItem?.name ?: ""

        // The resource time is labelled as an upload and the courseware time as an update, both
        // formatted as year-month-day hour:minute.
        timeInfo = when {
            resourceBean != null -> "${Date(resourceBean.createTime).toFormat("yyyy-MM-dd HH:mm")}上传"
            coursewareItem != null -> "${Date(coursewareItem.time).toFormat("yyyy-MM-dd HH:mm")}更新"
            else -> ""
        }

        // Only resource items carry a favourite flag, so courseware rows never show the marked
        // label.
        markedInfo = when {
            resourceBean != null && resourceBean.isFavorite -> "已收藏"
            else -> ""
        }

        // Keeps just the first character of the parsed subject text, so a subject text "数学" gives
        // "数". Empty parsed text gives "".
        subjectChar = when {
            resourceBean != null ->
                SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(resourceBean.subject)).firstOrNull()?.toString() ?: ""
            coursewareItem != null ->
                SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(coursewareItem.subject)).firstOrNull()?.toString() ?: ""
            else -> ""
        }

        hasSubjectInfo = !subjectChar.isBlank()

        // A null grade or study phase maps to the placeholder. Resource grades and courseware
        // study phases use different parsers.
        gradeInfo = when {
            resourceBean != null -> {
                if (resourceBean.grade != null) {
                    GradeDef.parseMsg(resourceBean.grade)
                } else {
                    "无年级信息"
                }
            }
            coursewareItem != null -> {
                if (coursewareItem.studyPhase != null) {
                    FdGradeDef.companion.parseMsg(coursewareItem.studyPhase)
                } else {
                    "无年级信息"
                }
            }
            else -> "无年级信息"
        }

        // This compares against the placeholder text, so it must match the string assigned above
        // exactly.
        hasGradeInfo = gradeInfo != "无年级信息"

    }
}
