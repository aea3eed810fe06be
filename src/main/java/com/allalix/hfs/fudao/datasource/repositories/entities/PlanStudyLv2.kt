/*
 * Third-level node below PlanStudyLv1, with the same fields except index, typed to hold
 * PlanStudyLv3 children.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class PlanStudyLv2(
        val title: String,
        val studyCount: Int,
        val classCount: Int,
        val comment: String,
        val progress: String,
        val tag: String
) : AbstractExpandableItem<PlanStudyLv3>(), Serializable, MultiItemEntity {
    /**
     * Level and item type are both 2, one step below PlanStudyLv1's value of 1.
     */
    override fun getLevel(): Int = 2
    override fun getItemType(): Int = 2
}
