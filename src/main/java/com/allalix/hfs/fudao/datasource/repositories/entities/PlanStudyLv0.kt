/*
 * Top node of an expandable list built on BaseRecyclerViewAdapterHelper, with PlanStudyLv1
 * children.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class PlanStudyLv0(
        val title: String,
        val tag: String
) : AbstractExpandableItem<PlanStudyLv1>(), Serializable, MultiItemEntity {
    /**
     * Level and item type are both 0, apart from the 1 and 2 of PlanStudyLv1 and PlanStudyLv2.
     */
    override fun getLevel(): Int = 0
    override fun getItemType(): Int = 0
}
