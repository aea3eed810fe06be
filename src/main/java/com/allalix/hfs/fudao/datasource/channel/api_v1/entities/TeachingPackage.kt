package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One unit of a bought teaching package: its name, lesson hours and how far it is learnt, the
 * lessons already held in it and its steps ([project]), shown below it when it is expanded.
 * [subject] and [curPosition] (its number in the list, "01") are set on the device.
 */
data class TeachingPackage(
        val unitId: String = "",
        val unitName: String = "",
        val totalPeriod: Int = 0,
        val description: String = "",
        val progress: TcpUnitProgress? = null,
        val lessons: List<String> = emptyList(),
        val project: List<Project> = emptyList()
) : Serializable, MultiItemEntity, IExpandable<Project> {
    var subject: Int = 0
    var curPosition: String = ""
    @Transient
    private var expanded: Boolean = false

    override fun getItemType(): Int = 0

    override fun isExpanded(): Boolean = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /** The steps, the first and the last marked so that their connector line ends there. */
    override fun getSubItems(): List<Project> = project.onEachIndexed { i, it ->
        it.isTop = i == 0
        it.isBottom = i == project.size - 1
    }

    override fun getLevel(): Int = 0
}
