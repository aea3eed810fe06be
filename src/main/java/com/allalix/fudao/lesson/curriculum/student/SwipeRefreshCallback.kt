/*
 * Adapts a Kotlin lambda to SwipeRefreshLayout's refresh listener and runs it on every
 * pull-to-refresh.
 */
package com.allalix.fudao.lesson.curriculum.student

import android.support.v4.widget.SwipeRefreshLayout

class SwipeRefreshCallback(private val onRefreshAction: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        onRefreshAction()
    }
}
