package com.allalix.fudaoutil.extensions.view

import android.view.View

/**
 * Click listener that lets one click through per [delay] ms, so that a fast double tap acts once.
 */
fun <T : View> T.clickWithTrigger(delay: Long = 600, block: (T) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= delay) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
