/*
 * Shows the course plan as a three-level tree in one list. Each item's type picks one of three
 * layouts, and convert binds it by its Kotlin class. Tapping a group or a lesson row calls the
 * adapter's expand or collapse at that row's position, based on whether it is open now. That adds
 * or removes its child rows in the list. Detail rows only count what a lesson holds.
 */
package com.allalix.fudao.lessonplan.detail.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv0
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv1
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv2

/**
 * The course plan as a tree: the groups (LessonPlanLv0), their lessons (LessonPlanLv1) and what a
 * lesson holds (LessonPlanLv2: its preview and review videos and cards, recorded explanations and
 * notes). A tap on a group or a lesson opens or closes it.
 */
class LessonPlanExpandableItemAdapter(data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data.toMutableList()) {

    init {
        // The layout is chosen by each item's getItemType(), so these numbers must match what
        // LessonPlanLv0, Lv1 and Lv2 return.
        addItemType(0, LessonLayouts.item_lesson_plan_lv0)
        addItemType(1, LessonLayouts.item_lesson_plan_lv1)
        addItemType(2, LessonLayouts.item_lesson_plan_lv2)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is LessonPlanLv0 -> {
                helper.setText(LessonIds.lessonNumber, item.index)
                        .setText(LessonIds.lessonNameTv, item.title)
                        .setText(LessonIds.lessonNameTime, "${item.classCount}课时")
                        .setText(LessonIds.commentTv, item.comment)
                        .setImageResource(LessonIds.expandIv, if (item.isExpanded) LessonDrawables.details_icon_up else LessonDrawables.details_icon_down)
                // Both the position and isExpanded are read when the row is tapped, so they stay
                // right after rows above have opened or closed.
                helper.itemView.setOnClickListener { toggle(helper.adapterPosition, item.isExpanded) }
            }
            is LessonPlanLv1 -> {
                helper.setText(LessonIds.lessonNameTv, item.title)
                        .setText(LessonIds.lessonNameTime, "${item.classCount}课时")
                        .setText(LessonIds.commentTv, item.comment)
                        .setImageResource(LessonIds.expandIv, if (item.isExpanded) LessonDrawables.details_icon_up else LessonDrawables.details_icon_down)
                // A lesson row toggles its own children in the same way as a group row.
                helper.itemView.setOnClickListener { toggle(helper.adapterPosition, item.isExpanded) }
            }
            is LessonPlanLv2 -> {
                // For example, 2 preview videos, 3 preview cards, 1 review video, 0 review cards,
                // 4 explanation videos and 2 notes read
                // "讲前预习：视频2个，卡片3张；讲后复习：视频1个，卡片0张；讲解视频4个，笔记2份".
                helper.setText(LessonIds.lessonNameTv, "讲前预习：视频${item.viewPres.size}个，卡片${item.cardPres.size}张；" +
                        "讲后复习：视频${item.viewAfters.size}个，卡片${item.cardAfters.size}张；" +
                        "讲解视频${item.recordVideos.size}个，笔记${item.colorNotes.size}份")
            }
        }
    }

    private fun toggle(position: Int, expanded: Boolean) {
        // An open row is collapsed and a closed one is expanded. The arrow changes when the row is
        // drawn again.
        if (expanded) collapse(position) else expand(position)
    }
}
