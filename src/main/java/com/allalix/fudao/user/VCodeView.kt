package com.allalix.fudao.user

import com.allalix.fudao.user.widget.VCodeTextView

/**
 * A screen with a "get code" button: the button is its vCodeDelegate, and the defaults drive it.
 */
interface VCodeView {
    var vCodeDelegate: VCodeTextView

    fun setVCodeClickable(canClick: Boolean) {
        vCodeDelegate.isClickable = canClick
    }

    /**
     * Does nothing while a countdown is already running.
     */
    fun startVCodeCount() {
        vCodeDelegate.startCountdown()
    }
}
