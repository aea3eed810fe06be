/*
 * Adapts a plain lambda to SwipeRefreshLayout's listener, calling it on every refresh.
 */
package com.allalix.fudao.resource.software

import android.support.v4.widget.SwipeRefreshLayout

class RefreshCallbackAdapter(private val callback: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
  override fun onRefresh() {
    callback()
  }
}
