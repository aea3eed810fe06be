/*
 * Middle row of the expandable list. It holds StandardStudyLv2 children and carries a title, class
 * count, index and tag.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 描述：程度学习第二层
 */
data class StandardStudyLv1(
        val title: String,
        val classCount: Int,
        val index: String,
        val tag: String
) : AbstractExpandableItem<StandardStudyLv2>(), Serializable, MultiItemEntity {

    /**
     * Item type and level are both 1, one step below StandardStudyLv0.
     */
    override fun getItemType() = 1

    override fun getLevel() = 1
}
