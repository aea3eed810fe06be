/*
 * Default methods that forward load-more state and list data to the implementer's
 * BaseQuickAdapter, so a paging screen only has to supply the adapter.
 */
package com.allalix.base

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreAble<Entity> {
    val adapter: BaseQuickAdapter<Entity, *>

    fun showLoadMoreComplete() {
        adapter.loadMoreComplete()
    }

    fun showLoadMoreEnd() {
        adapter.loadMoreEnd()
    }

    fun showLoadMoreError() {
        adapter.loadMoreFail()
    }

    fun enableLoadMore(enable: Boolean) {
        adapter.setEnableLoadMore(enable)
    }

    fun disableLoadMoreIfNotFullPage() {
        adapter.disableLoadMoreIfNotFullPage()
    }

    /**
     * setNewData replaces the whole list, while addData below appends a page to it.
     */
    fun showNewData(data: List<Entity>) {
        adapter.setNewData(data)
    }

    fun addData(data: List<Entity>) {
        adapter.addData(data)
    }
}
