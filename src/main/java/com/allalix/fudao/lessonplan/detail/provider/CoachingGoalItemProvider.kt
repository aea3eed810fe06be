/*
 * Binds the coaching-goal row. When the entity is a PlanPackageDetailGoalInfo, it gives the view
 * pager a TargetPagerAdapter built from that info, links the tab layout to the pager, and then
 * asks the pager to update its height.
 */
package com.allalix.fudao.lessonplan.detail.provider

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.detail.adapter.TargetPagerAdapter
import com.allalix.fudao.lessonplan.widget.LessonTargetViewPager
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity
import com.allalix.hfs.fudao.datasource.repositories.entities.PlanPackageDetailGoalInfo
import android.support.design.widget.TabLayout

class CoachingGoalItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {

    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        val info = data.typeEntity as? PlanPackageDetailGoalInfo
        if (info != null) {
            val viewPager = helper.getView<LessonTargetViewPager>(LessonIds.viewPager)

            // Setup runs only for a pager with no adapter yet, so a later bind of the same view
            // with another info keeps the first adapter and tabs.
            if (viewPager.adapter == null) {
                val adapter = TargetPagerAdapter(info)
                viewPager.adapter = adapter
                helper.getView<TabLayout>(LessonIds.tabLayout).setupWithViewPager(viewPager)
                // Posting the call makes updateHeight run after this bind returns, once the
                // adapter and the tabs are in place.
                viewPager.post(object : Runnable {
                    override fun run() {
                        viewPager.updateHeight()
                    }
                })
            }
        }
    }

    override fun layout(): Int = LessonLayouts.itemCoachingGoal

    override fun viewType(): Int = PackageDetailItemType.COACHING_GOAL.type
}
