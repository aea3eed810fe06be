/*
 * Opens the lesson plan detail screen for a tapped package the user has not bought. The package is
 * passed as a GoodsInfo marked FROM_OTHER.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage

class NoBuyItemClickListener(private val lessonPlanNoBuyAdapter: LessonPlanNoBuyAdapter) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance().build("/fd_lesson/lessonPlanDetailActivity").apply {
            // Reads the item from the constructor's adapter. A null item sends a null extra, and
            // an item that is not a PeriodPackage throws on the cast.
            withSerializable("goodsInfo", (lessonPlanNoBuyAdapter.getItem(position) as PeriodPackage?)?.toGoodsInfo()?.apply {
                from = GoodsInfo.GoodsFrom.FROM_OTHER
            })
            navigation()
        }
    }
}
