package com.allalix.fudao.homework.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.LayoutRes
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A layer over the whole screen that dims it and shows [layoutRes] in its middle; opened from
 * [anchor] (the title bar's note icon), closed by [CoverLayout.hide] or a tap outside the content.
 */
class CoverDialog(activity: Activity, anchor: View, @LayoutRes layoutRes: Int, init: CoverDialog.() -> Unit = {}) {
    private val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
    val coverLayout = CoverLayout(activity, layoutRes)

    init {
        dialog.setContentView(coverLayout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        init()
    }

    fun show() {
        if (!dialog.isShowing) dialog.show()
    }

    inner class CoverLayout(activity: Activity, @LayoutRes layoutRes: Int) : FrameLayout(activity) {
        val targetView: View = LayoutInflater.from(activity).inflate(layoutRes, this, false)

        init {
            setBackgroundColor(Color.parseColor("#99000000"))
            addView(targetView, LayoutParams(targetView.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            setOnClickListener { hide() }
            targetView.isClickable = true
        }

        fun hide() {
            dialog.dismiss()
        }
    }
}
