package com.allalix.fudaoview.weight

import android.app.Activity
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View

/**
 * A sheet at the bottom of the screen whose content is a layout that [bindView] fills in.
 * [cancelable]: back closes it; [cancelLisEnable]: a tap outside closes it.
 */
class BottomDialog(activity: Activity) : BottomSheetDialog(activity) {

    // Dialog's own setCancelable has this setter's JVM name.
    @set:JvmName("setCancelableOnShow")
    var cancelable = true
    var cancelLisEnable = true

    fun bindView(@LayoutRes layoutRes: Int, init: (View, BottomDialog) -> Unit) {
        val view = LayoutInflater.from(context).inflate(layoutRes, null)
        setContentView(view)
        init(view, this)
    }

    override fun show() {
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelLisEnable)
        super.show()
    }
}
