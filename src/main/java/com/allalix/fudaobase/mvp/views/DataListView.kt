package com.allalix.fudaobase.mvp.views

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * A view that shows a list through the adapter it holds as its data-list delegate.
 */
interface DataListView<Entity> {
    var dataListDelegate: BaseQuickAdapter<Entity, *>

    fun addData(data: List<Entity>)

    fun showNewData(data: List<Entity>)

    fun scrollToTop() {
        dataListDelegate.recyclerView?.scrollToPosition(0)
    }
}
