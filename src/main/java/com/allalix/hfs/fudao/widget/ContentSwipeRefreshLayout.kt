/*
 * Delays the refresh spinner by 500 ms and keeps it visible for at least one second by routing
 * setRefreshing through two posted runnables. A show request cancels any pending hide and posts
 * delayedShow once. A hide request cancels the pending show and then either hides at once or posts
 * delayedHide for the rest of the second. Flags keep each runnable posted at most once, and
 * shownAtMillis holds the time the spinner appeared.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import app.log.AppLogger
import com.fudao.ui.res.R

/**
 * Shows the refresh indicator only after a 500 ms delay and, once shown,
 * keeps it visible for at least one second.
 */
class ContentSwipeRefreshLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    /**
     * Set by a hide request and cleared by a show request; delayedShow checks it, so a show that
     * fires after a hide request does nothing.
     */
    private var hideRequested = false

    init {
        setColorSchemeColors(*resources.getIntArray(R.array.swipeRefreshColors))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.d("onDetachedFromWindow")
        cancelCallbacks()
    }

    override fun setRefreshing(refreshing: Boolean) {
        AppLogger.d("setRefreshing: $refreshing")
        if (refreshing) {
            scheduleShow()
        } else {
            scheduleHide()
        }
    }

    private var hideScheduled = false
    private var showScheduled = false
    /**
     * -1 means delayedShow has not shown the spinner, so scheduleHide hides at once.
     */
    private var shownAtMillis: Long = -1L

    private fun cancelCallbacks() {
        removeCallbacks(delayedHide)
        removeCallbacks(delayedShow)
        hideScheduled = false
        showScheduled = false
    }

    private fun scheduleShow() {
        shownAtMillis = -1
        hideRequested = false
        removeCallbacks(delayedHide)
        hideScheduled = false
        if (!showScheduled) {
            postDelayed(delayedShow, 500)
            showScheduled = true
        }
    }

    private fun scheduleHide() {
        hideRequested = true
        removeCallbacks(delayedShow)
        showScheduled = false
        val now = System.currentTimeMillis()
        val interval = 1000
        val diff = now - shownAtMillis
        // If the spinner is shown at 10000 ms and hidden at 10300 ms, diff is 300, so delayedHide
        // is posted for 700 ms.
        if (diff < interval && shownAtMillis != -1L) {
            if (!hideScheduled) {
                postDelayed(delayedHide, interval - diff)
                hideScheduled = true
            }
        } else {
            super.setRefreshing(false)
        }
    }

    private val delayedHide = Runnable {
        hideScheduled = false
        shownAtMillis = -1
        super.setRefreshing(false)
    }

    private val delayedShow = Runnable {
        showScheduled = false
        if (!hideRequested) {
            shownAtMillis = System.currentTimeMillis()
            super.setRefreshing(true)
        }
    }

    companion object
}
