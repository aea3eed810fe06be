/*
 * Top row of a three-level expandable list. Its children are StandardStudyLv1 rows, and it reports
 * item type 0 and level 0.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 描述：程度学习第一层
 */
data class StandardStudyLv0(val title: String, val tag: String) :
        AbstractExpandableItem<StandardStudyLv1>(), Serializable, MultiItemEntity {

    /**
     * Multi-type adapters use this value to pick the row layout.
     */
    override fun getItemType() = 0

    override fun getLevel() = 0

}
