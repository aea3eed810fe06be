/*
 * Adapts a Kotlin lambda into a swipe-to-refresh listener and runs the lambda on each
 * pull-to-refresh.
 */
package com.allalix.fudao.resource.list

import android.support.v4.widget.SwipeRefreshLayout

class RefreshListener(private val refreshAction: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        refreshAction()
    }
}
