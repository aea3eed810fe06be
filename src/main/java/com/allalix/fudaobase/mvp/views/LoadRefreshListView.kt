/*
 * Supplies default behaviour for a list screen that can refresh and load more. The list data and
 * the adapter both come from dataListDelegate. Before an empty or fail state is shown, the view in
 * defaultViewDelegate is set as the adapter's empty view.
 */
package com.allalix.fudaobase.mvp.views

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.DefaultView
import com.allalix.base.LoadMoreAble
import com.allalix.base.RefreshAble

interface LoadRefreshListView<Entity> : DataListView<Entity>, RefreshAble, LoadMoreAble<Entity>, DefaultView {
    //------------------------------------------------------------------------------------------
    // DataListView<Entity> 接口实现
    //------------------------------------------------------------------------------------------
    override fun addData(data: List<Entity>) {
        dataListDelegate.addData(data)
    }

    /**
     * Reads always return dataListDelegate. Any assignment throws IllegalArgumentException, so the
     * adapter cannot be replaced through this property.
     */
    override var adapter: BaseQuickAdapter<Entity, *>
        get() = dataListDelegate
        set(value) {
            throw IllegalArgumentException("No Setter{")
        }

    /**
     * Sets defaultViewDelegate only when it is a View, and only when the adapter has no empty view
     * or its empty view has no children. A populated empty view is left in place.
     */
    private fun updateEmptyView() {
        val emptyView = adapter.emptyView as? ViewGroup
        val defaultView = defaultViewDelegate as? View
        if (defaultView != null) {
            if (emptyView == null || emptyView.childCount == 0) {
                // 此处需要防止 defaultView 已经被添加到 emptyView 上过，不能直接添加
                (defaultView.parent as? ViewGroup)?.removeView(defaultView)
                adapter.emptyView = defaultView
            }
        }
    }

    override fun showEmptyView() {
        // Runs before DefaultView's own handling, so the default view is already attached when the
        // empty state is shown. The fail state below follows the same order.
        updateEmptyView()
        super<DefaultView>.showEmptyView()
    }

    override fun showFailView() {
        updateEmptyView()
        super<DefaultView>.showFailView()
    }

    override fun showNewData(data: List<Entity>) {
        dataListDelegate.setNewData(data)
    }

    fun showTotal(total: Int) {

    }

}
