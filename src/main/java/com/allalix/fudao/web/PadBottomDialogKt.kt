/*
 * Inflates a layout into a new PadBottomSheetDialog, hands the view and dialog to init for wiring,
 * and returns the dialog unshown for the caller to show.
 */
package com.allalix.fudao.web

import android.app.Activity
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialog
import android.view.View

fun Activity.padBottomDialog(@LayoutRes layoutRes: Int, init: (View, BottomSheetDialog) -> Unit): BottomSheetDialog {
    val bottomSheetDialog: BottomSheetDialog = PadBottomSheetDialog(this)
    val contentView = layoutInflater.inflate(layoutRes, null)
    bottomSheetDialog.setContentView(contentView)
    init(contentView, bottomSheetDialog)
    return bottomSheetDialog
}
