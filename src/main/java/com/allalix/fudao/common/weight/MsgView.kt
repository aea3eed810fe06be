package com.allalix.fudao.common.weight

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A one-line message that scrolls across the view while started.
 */
class MsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /** Starts scrolling the message. */
    fun start() {
        isSelected = true
    }

    /** Stops scrolling the message. */
    fun dispose() {
        isSelected = false
    }
}
