package com.allalix.fudaoutil.util

import android.annotation.SuppressLint
import android.view.View
import timber.log.Timber

/**
 * Hides views in a window by fixed ids and reports whether hiding the share control failed.
 */
object ShareViewHider {

    fun clear() {

    }

    fun reset() {

    }

    /**
     * ResourceType lint is suppressed because literal ints are passed where resource ids are
     * expected.
     */
    @SuppressLint("ResourceType")
    fun hideReplayViews(decorView: View): Boolean {
        val replayViewIds = intArrayOf(30, 33, 35, 59)
        val shareViewId = 32
        var hasHideReplayView = false
        replayViewIds.forEach {
            // Each id that is found is set to GONE; ids missing from the hierarchy are skipped.
            val view = decorView.findViewById<View>(it)
            view?.visibility = View.GONE
            hasHideReplayView = hasHideReplayView || view != null
        }
        val shareView = decorView.findViewById<View>(shareViewId)
        var hideShareViewFail = false
        // 未隐藏任何回放控件而分享控件仍存在时视为失败
        hideShareViewFail = hideShareViewFail || (!hasHideReplayView && shareView != null)
        if (hideShareViewFail) {
            Timber.e(RuntimeException("回放隐藏分享功能失败"))
        }
        // The view with shareViewId is only looked up, never hidden, and finding any one listed
        // view makes the result true.
        return !hideShareViewFail
    }
}
