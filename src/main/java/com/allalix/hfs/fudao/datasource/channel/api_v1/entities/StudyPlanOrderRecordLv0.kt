/*
 * Top-level expandable list row: its item type and level are both 0, and its sub-items are
 * StudyPlanOrderRecordLv1 rows.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

// 开班 + 学习包标签列表
data class StudyPlanOrderRecordLv0(
    val title: String,
    val totalPeriod: Int,
    val time: Long = 0,
    val hasNextLevel: Boolean,
    val tag:String
) : AbstractExpandableItem<StudyPlanOrderRecordLv1>(), Serializable, MultiItemEntity {

    /**
     * Kept distinct from the 1 returned by StudyPlanOrderRecordLv1, so the adapter can tell parent
     * rows from child rows.
     */
    override fun getItemType(): Int {
        return 0
    }
    override fun getLevel(): Int {
        return 0
    }
}
