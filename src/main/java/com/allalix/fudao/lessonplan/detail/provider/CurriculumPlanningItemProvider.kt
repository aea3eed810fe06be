/*
 * Shows the container's list in a nested RecyclerView through an expandable adapter. The adapter
 * is created on the first bind and gets new data on later binds, but only when the list differs
 * from the last one bound.
 */
package com.allalix.fudao.lessonplan.detail.provider

import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.detail.adapter.LessonPlanExpandableItemAdapter
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanContainer
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity

class CurriculumPlanningItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    /**
     * The whole provider shares this one list, which holds a copy of the last list bound by any
     * row of this type; convert compares against it.
     */
    private val items = mutableListOf<MultiItemEntity>()

    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        // A typeEntity that is not a LessonPlanContainer is treated as an empty list.
        val list = (data.typeEntity as? LessonPlanContainer)?.list ?: emptyList()

        val recyclerView = helper.getView<RecyclerView>(LessonIds.recyclerView)

        // Equal contents skip the rebind, so no setNewData is made for an unchanged list; a view
        // without an adapter yet is always bound.
        if (items != list || recyclerView.adapter == null) {
            // The contents are copied rather than the reference kept, so the next comparison sees
            // this bind's elements.
            items.clear()
            items += list

            if (recyclerView.adapter == null) {
                val adapter = LessonPlanExpandableItemAdapter(list)
                recyclerView.adapter = adapter.apply {
                    // bindToRecyclerView attaches the adapter to this view, and nested scrolling
                    // is turned off for the inner list.
                    bindToRecyclerView(recyclerView)
                }
                recyclerView.isNestedScrollingEnabled = false
            } else {
                (recyclerView.adapter as LessonPlanExpandableItemAdapter).setNewData(list)
            }
        }

    }

    override fun layout(): Int = LessonLayouts.itemCurriculumPlanning

    override fun viewType(): Int = PackageDetailItemType.CURRICULUM_PLANNING.type
}
