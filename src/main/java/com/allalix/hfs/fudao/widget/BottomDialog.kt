package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A sheet that rises from the bottom of the screen with the given content; while [isDragEnable] it
 * can be dragged down to close it.
 */
open class BottomDialog(context: Context) : BottomSheetDialog(context) {

    var isDragEnable = true

    /** Inflates [layoutRes] as the sheet's content and hands it, with the dialog, to [init]. */
    fun setContent(@LayoutRes layoutRes: Int, init: (View, BottomDialog) -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(layoutRes, null)
        setContentView(contentView)
        init(contentView, this)
    }

    override fun onStart() {
        super.onStart()
        findViewById<FrameLayout>(android.support.design.R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).isHideable = isDragEnable
        }
    }
}
