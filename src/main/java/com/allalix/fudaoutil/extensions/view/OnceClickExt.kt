package com.allalix.fudaoutil.extensions.view

import android.os.SystemClock
import android.view.View

private const val ONCE_CLICK_INTERVAL = 800L

/** A click listener that takes one click and ignores the ones that follow it within 800 ms. */
infix fun View.onceClick(block: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= ONCE_CLICK_INTERVAL) {
            last = now
            block(it)
        }
    }
}
