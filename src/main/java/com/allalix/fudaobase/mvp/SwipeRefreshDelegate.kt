package com.allalix.fudaobase.mvp

import android.support.v4.widget.SwipeRefreshLayout
import com.allalix.base.RefreshDelegate

/**
 * RefreshAble's calls on a SwipeRefreshLayout: pull-to-refresh on or off, the spinner shown or
 * hidden.
 */
class SwipeRefreshDelegate(private val refreshLayout: SwipeRefreshLayout) : RefreshDelegate {

    override fun enableRefresh(refresh: Boolean) {
        refreshLayout.isEnabled = refresh
    }

    override fun showRefresh() {
        refreshLayout.isRefreshing = true
    }

    override fun finishRefresh() {
        refreshLayout.isRefreshing = false
    }
}
