/*
 * Study mode record with its packages that also serves as a multi-type adapter item; packageType
 * and the two biaozhun fields are vars, so they can change after construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class Mode(
    val grade: String = "",
    val mode: String = "",
    val name: String = "",
    val packages: List<Packages> = listOf(),
    val semester: String = "",
    val subject: String = "",
    var packageType: String = "scp",//标准课时 / 老师课程
    var biaozhunId: String = "",
    var biaozhunClassProgress: Int = 0
) : MultiItemEntity, Serializable {
    /**
     * Only the exact value "scp" gives TYPE_STANDARD (1); any other value, including empty, gives
     * TYPE_TEACHER (2).
     */
    override fun getItemType(): Int =
        if (packageType == "scp") {
            TYPE_STANDARD
        } else {
            TYPE_TEACHER
        }

    companion object {
        const val TYPE_STANDARD = 1
        const val TYPE_TEACHER = 2
    }
}
