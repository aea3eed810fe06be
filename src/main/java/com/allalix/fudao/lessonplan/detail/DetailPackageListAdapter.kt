/*
 * Shows a package's units as a two-level expandable list, where type 0 rows are PackageUnit
 * parents and type 1 rows are Project children. Tapping a parent first notifies the optional
 * LayoutListener. Then, if the unit has projects, the tap calls the base adapter's collapse or
 * expand depending on isExpanded. Child rows only set their name and a divider line.
 */
package com.allalix.fudao.lessonplan.detail

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageUnit
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Project

class DetailPackageListAdapter :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(emptyList()) {

    /**
     * Optional: when it is unset, parent taps still expand or collapse without notifying anyone.
     */
    private var listener: LayoutListener? = null

    init {
        // These type codes must match the itemType values tested in convert.
        addItemType(0, LessonLayouts.item_plan_parent)
        addItemType(1, LessonLayouts.item_plan_child)
    }

    fun setLayoutListener(layoutListener: LayoutListener) {
        this.listener = layoutListener
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when {
            item.itemType == 0 -> {
                val b = item as PackageUnit
                helper.setText(LessonIds.lessonNumber, b.index)
                        .setText(LessonIds.lessonNameTv, b.unitName)
                        .setText(LessonIds.lessonNameTime, "(${b.classCount}")
                // The arrow follows the stored expanded state each time the row is bound.
                helper.setImageResource(LessonIds.expandIv, if (b.isExpanded) LessonDrawables.details_icon_up else LessonDrawables.details_icon_down)
                if (b.projects.isEmpty()) {
                    helper.setGone(LessonIds.expandIv, false)
                }
                // The listener fires on every parent tap, including units with no projects,
                // because it runs before the early return.
                helper.itemView.setOnClickListener {
                    listener?.onLayoutClick()
                    if (b.projects.isEmpty()) {
                        return@setOnClickListener
                    }
                    if (b.isExpanded) {
                        // adapterPosition is read when the tap happens, so it reflects rows
                        // inserted or removed above since binding.
                        collapse(helper.adapterPosition)
                    } else {
                        expand(helper.adapterPosition)
                    }
                }
            }
            item.itemType == 1 -> {
                val project = item as Project
                helper.setText(LessonIds.lessonNameTv, project.name)
                // The divider is hidden only on the last row of the whole list; for example, with
                // 6 rows only position 5 loses it.
                if (helper.adapterPosition == data.size - 1) {
                    helper.getView<View>(LessonIds.imaginaryLine).visibility = View.GONE
                } else {
                    helper.getView<View>(LessonIds.imaginaryLine).visibility = View.VISIBLE
                }
            }
        }
    }

    interface LayoutListener {
        fun onLayoutClick()
    }

}
