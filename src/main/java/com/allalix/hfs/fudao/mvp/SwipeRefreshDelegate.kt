/*
 * Maps the RefreshDelegate calls onto a SwipeRefreshLayout. Enabling turns the pull gesture on or
 * off, and showing or finishing sets the spinner.
 */
package com.allalix.hfs.fudao.mvp

import android.support.v4.widget.SwipeRefreshLayout
import com.allalix.base.RefreshDelegate

/**
 * Refreshing shown by a pull-to-refresh layout.
 */
class SwipeRefreshDelegate(private val layout: SwipeRefreshLayout) : RefreshDelegate {

    override fun enableRefresh(refresh: Boolean) {
        // A disabled layout ignores the pull gesture.
        layout.isEnabled = refresh
    }

    override fun showRefresh() {
        layout.isRefreshing = true
    }

    override fun finishRefresh() {
        layout.isRefreshing = false
    }
}
