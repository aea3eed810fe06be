package com.allalix.fudaoutil.extensions.view

import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs [block] once, at the first layout pass after which the view has a width and a height.
 */
inline fun <T : View> T.afterMeasured(crossinline block: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        }
    })
}

/**
 * Runs [block] once, after the next layout pass.
 */
inline fun <T : View> T.afterLayout(crossinline block: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/**
 * Runs [block] once, just before the view is next drawn; the draw goes on.
 */
inline fun <T : View> T.onPreDraw(crossinline block: T.() -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            viewTreeObserver.removeOnPreDrawListener(this)
            block()
            return true
        }
    })
}

/**
 * Handles clicks with [handler]; a second click within [CLICK_INTERVAL_MS] of the last handled
 * one is dropped.
 */
fun View.setClickHandler(handler: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last >= CLICK_INTERVAL_MS) {
            last = now
            handler(it)
        }
    }
}

const val CLICK_INTERVAL_MS = 500L


/** [setClickHandler] for a click handler that does not need the view. */
fun View.onSafeClick(handler: () -> Unit) = setClickHandler { handler() }
