package com.allalix.yxdnaui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup

/**
 * Shows the dialog across the whole width of the screen, on a transparent window background, so
 * that its own view draws the card.
 */
fun Dialog.setFullDialog() {
    show()
    window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
