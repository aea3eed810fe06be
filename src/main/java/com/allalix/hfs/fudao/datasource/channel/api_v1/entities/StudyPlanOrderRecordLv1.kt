/*
 * Child row of StudyPlanOrderRecordLv0; it is not an expandable item, so it cannot hold sub-items.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

// 学习包列表
data class StudyPlanOrderRecordLv1(
    val title: String,
    val totalPeriod: Int,
    val tag:String //标签
) : Serializable, MultiItemEntity {

    override fun getItemType(): Int {
        return 1
    }
}
