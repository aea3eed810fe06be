package com.allalix.fudaobase.mvp

import android.support.v4.widget.SwipeRefreshLayout
import com.allalix.base.RefreshDelegate

/**
 * Pull-to-refresh of a list page, shown by a SwipeRefreshLayout.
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
