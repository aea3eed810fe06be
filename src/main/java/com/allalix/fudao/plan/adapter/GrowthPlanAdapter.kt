/*
 * Renders study-plan items in a list with three layouts, picked by the type each
 * GrowthCapsuleLearn item reports: 0 shows the task texts plus a three-column tag grid, 1 only the
 * title, 2 the task texts without tags. It also implements GrowthPlanHeaderProxy by handing over a
 * lazily built GrowthPlanHeaderHelper and itself, so the interface's default methods add and drive
 * the header on this adapter.
 */
package com.allalix.fudao.plan.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudao.plan.GrowthStudyPlanTagAdapter
import com.allalix.fudao.plan.GrowthStudyPlanTagPool
import com.allalix.fudaoview.weight.GridSpacingItemDecoration
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn
import org.jetbrains.anko.dip

class GrowthPlanAdapter : BaseMultiItemQuickAdapter<GrowthCapsuleLearn, BaseViewHolder>(emptyList()),
        GrowthPlanHeaderProxy {

    /**
     * Built on first use and kept for the adapter's life, so the selected tab and banner page
     * survive clearHeader.
     */
    override val headerHelper: GrowthPlanHeaderHelper by lazy {
        GrowthPlanHeaderHelper()
    }

    override val delegateAdapter: BaseQuickAdapter<*, BaseViewHolder>
        get() = this

    init {
        addItemType(0, LayoutRes.item_growth_tab_study_plan_01)
        addItemType(1, LayoutRes.item_growth_tab_study_plan_02)
        addItemType(2, LayoutRes.item_growth_tab_study_plan_03)
    }

    override fun convert(helper: BaseViewHolder, item: GrowthCapsuleLearn) {
        // A type value with no branch here binds no item data.
        when (helper.itemViewType) {
            0 -> bindTaskCard(helper, item)
            1 -> bindTitleOnly(helper, item)
            2 -> bindFullCard(helper, item)
        }
        // Position is -1 while the holder has no row. It counts header rows, as itemCount does:
        // with a header and five items, itemCount is 6 and only position 5 gets the 10dp bottom
        // padding. Every other row is set back to 0, because a recycled view may still carry that
        // padding.
        val itemPosition = helper.adapterPosition
        if (itemPosition != -1) {
            val bottomPadding =
                if (itemPosition == itemCount - 1) helper.itemView.context.dip(10) else 0
            helper.itemView.setPadding(0, 0, 0, bottomPadding)
        }
    }

    private fun bindTaskCard(helper: BaseViewHolder, item: GrowthCapsuleLearn) {
        helper.setText(LessonIdRes.taskProgressTv, item.missionDec)
        helper.setText(LessonIdRes.correctRateTv, item.correctRateDec)
        helper.setText(LessonIdRes.knowledgePointTv, item.knowledgeDec)
        helper.setText(LessonIdRes.capsuleTitleTv, item.name)
        val tagsRecyclerView = helper.getView<RecyclerView>(LessonIdRes.tagsRecyclerView)
        val layoutManager = GridLayoutManager(mContext, 3)
        // Tag views go back to the shared pool when the inner list detaches, so other cards can
        // reuse them.
        layoutManager.recycleChildrenOnDetach = true
        tagsRecyclerView.layoutManager = layoutManager
        tagsRecyclerView.setRecycledViewPool(GrowthStudyPlanTagPool.sharedPool())
        // A recycled holder keeps its RecyclerView, so the spacing is added once instead of
        // stacking on every bind.
        if (tagsRecyclerView.itemDecorationCount <= 0) {
            tagsRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, mContext.dip(12), mContext.dip(9), false))
        }
        val tagAdapter = GrowthStudyPlanTagAdapter()
        tagAdapter.setNewData(item.tags)
        tagsRecyclerView.adapter = tagAdapter
    }

    private fun bindTitleOnly(helper: BaseViewHolder, item: GrowthCapsuleLearn) {
        helper.setText(LessonIdRes.capsuleTitleTv, item.name)
    }

    private fun bindFullCard(helper: BaseViewHolder, item: GrowthCapsuleLearn) {
        helper.setText(LessonIdRes.taskProgressTv, item.missionDec)
        helper.setText(LessonIdRes.correctRateTv, item.correctRateDec)
        helper.setText(LessonIdRes.knowledgePointTv, item.knowledgeDec)
        helper.setText(LessonIdRes.capsuleTitleTv, item.name)
    }
}
