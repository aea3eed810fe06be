/*
 * Middle node of the same expandable list, below PlanStudyLv0 and holding PlanStudyLv2 children,
 * carrying counts and display strings for one entry.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Equality and hashCode come only from these seven values; the inherited expanded flag and child
 * list are not compared.
 */
data class PlanStudyLv1(
        val title: String,
        val studyCount: Int,
        val classCount: Int,
        val comment: String,
        val index: String,
        val progress: String,
        val tag: String
) : AbstractExpandableItem<PlanStudyLv2>(), Serializable, MultiItemEntity {
    /**
     * Both return 1, between level-0 and level-2 nodes.
     */
    override fun getLevel(): Int = 1
    override fun getItemType(): Int = 1
}
