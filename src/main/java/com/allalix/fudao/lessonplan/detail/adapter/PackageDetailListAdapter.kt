/*
 * Renders the package detail list, where each entity's item type selects one of seven item
 * providers to draw its row. getViewType maps an entity to its type's numeric value.
 * registerItemProvider registers the providers that the library matches against those values.
 */
package com.allalix.fudao.lessonplan.detail.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.allalix.fudao.lessonplan.detail.provider.AnalysisItemProvider
import com.allalix.fudao.lessonplan.detail.provider.CoachingGoalItemProvider
import com.allalix.fudao.lessonplan.detail.provider.CurriculumPlanningItemProvider
import com.allalix.fudao.lessonplan.detail.provider.LessonDetailEmptyItemProvider
import com.allalix.fudao.lessonplan.detail.provider.LessonDetailItemProvider
import com.allalix.fudao.lessonplan.detail.provider.LessonDetailTitleProvider
import com.allalix.fudao.lessonplan.detail.provider.LoadMoreItemProvider
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity

class PackageDetailListAdapter(data: MutableList<PackageDetailMultipleEntity>) : MultipleItemRvAdapter<PackageDetailMultipleEntity, BaseViewHolder>(data) {

    /**
     * finishInitialize sets up the provider delegate and calls registerItemProvider. It must run
     * here, before any row is bound, or no provider would be registered.
     */
    init {
        finishInitialize()
    }

    /**
     * The when is exhaustive over the enum and returns entity.type.type in every branch. A new
     * enum constant will not compile until it gets a branch here, and it needs a provider below to
     * be drawn.
     */
    override fun getViewType(entity: PackageDetailMultipleEntity): Int {
        return when(entity.type){
            PackageDetailItemType.COACHING_GOAL -> {
                PackageDetailItemType.COACHING_GOAL.type
            }
            PackageDetailItemType.CURRICULUM_PLANNING ->{
                PackageDetailItemType.CURRICULUM_PLANNING.type
            }
            PackageDetailItemType.ANALYSIS ->{
                PackageDetailItemType.ANALYSIS.type
            }
            PackageDetailItemType.LESSON_DETAIL_TITLE ->{
                PackageDetailItemType.LESSON_DETAIL_TITLE.type
            }
            PackageDetailItemType.LESSON_DETAIL -> {
                PackageDetailItemType.LESSON_DETAIL.type
            }
            PackageDetailItemType.LESSON_DETAIL_EMPTY -> {
                PackageDetailItemType.LESSON_DETAIL_EMPTY.type
            }
            PackageDetailItemType.LOAD_MORE -> {
                PackageDetailItemType.LOAD_MORE.type
            }
        }
    }

    /**
     * There is one provider per item type. The library picks the provider whose view type equals
     * getViewType's result, so a type without a matching provider here has nothing to draw it.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CoachingGoalItemProvider())
        mProviderDelegate.registerProvider(CurriculumPlanningItemProvider())
        mProviderDelegate.registerProvider(AnalysisItemProvider())
        mProviderDelegate.registerProvider(LessonDetailTitleProvider())
        mProviderDelegate.registerProvider(LessonDetailItemProvider())
        mProviderDelegate.registerProvider(LessonDetailEmptyItemProvider())
        mProviderDelegate.registerProvider(LoadMoreItemProvider())
    }
}
