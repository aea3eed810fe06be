/*
 * Connects a list adapter to a GrowthPlanHeaderHelper through default methods: implementers give
 * the helper and the adapter that owns the header. addHeader must run before bindBanner, which
 * looks up the banner inside the adapter's headerLayout.
 */
package com.allalix.fudao.plan.adapter

import android.content.Context
import android.support.annotation.IntRange
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthMissionData

interface GrowthPlanHeaderProxy {
    val headerHelper:GrowthPlanHeaderHelper
    val delegateAdapter: BaseQuickAdapter<*, BaseViewHolder>

    fun addHeader(context: Context, onViewClickListener: (Int) -> Unit) {
        delegateAdapter.addHeaderView(headerHelper.createHeader(context,onViewClickListener))
    }

    /**
     * Drops only the cached views; the tab index and banner page stay in the helper.
     */
    fun clearHeader(){
        headerHelper.clearViews()
    }

    fun moveTab(@IntRange(from = 0L, to = 2L) index: Int, immediately: Boolean){
        headerHelper.animateTabTo(delegateAdapter.headerLayout, index, immediately)
    }

    fun getSelectedTab():Int{
        return headerHelper.selectedIndex
    }

    fun bindBanner(bannerData: List<GrowthMissionData>){
        headerHelper.bindBanner(delegateAdapter.headerLayout, bannerData)
    }
}
