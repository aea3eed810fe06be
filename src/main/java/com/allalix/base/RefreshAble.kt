/*
 * Lets a screen enable, show and finish refreshing through its RefreshDelegate. Each default
 * method forwards to RefreshAbleHelper, whose @JvmStatic methods Java implementers can call
 * directly.
 */
package com.allalix.base

/**
 * 刷新相关接口
 */

interface RefreshAble {
    /**
     * Every call reads this property again, so it should return the same delegate each time for
     * showRefresh and finishRefresh to act on one object.
     */
    val refreshDelegate: RefreshDelegate

    fun enableRefresh(refresh: Boolean) {
        RefreshAbleHelper.enableRefresh(this, refresh)
    }

    fun showRefresh() {
        RefreshAbleHelper.showRefresh(this)
    }

    fun finishRefresh() {
        RefreshAbleHelper.finishRefresh(this)
    }

    /**
     * Each helper dereferences getRefreshDelegate(), so a null delegate throws
     * NullPointerException.
     */
    object RefreshAbleHelper {
        @JvmStatic
        fun enableRefresh(refreshAble: RefreshAble, refresh: Boolean) {
            refreshAble.refreshDelegate.enableRefresh(refresh)
        }

        @JvmStatic
        fun showRefresh(refreshAble: RefreshAble) {
            refreshAble.refreshDelegate.showRefresh()
        }

        @JvmStatic
        fun finishRefresh(refreshAble: RefreshAble) {
            refreshAble.refreshDelegate.finishRefresh()
        }
    }
}
