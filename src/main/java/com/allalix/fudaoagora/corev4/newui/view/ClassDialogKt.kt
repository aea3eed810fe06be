/*
 * Builds a transparent dialog around a new ClassDialogView, gives the view its Dialog before
 * running init, and returns the wrapper.
 */
package com.allalix.fudaoagora.corev4.newui.view

import android.app.Activity
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.createTransparentDialog

fun Activity.classDialog(init: ClassDialogView.() -> Unit): AfdDialog {
    val dialogContent = ClassDialogView(this)
    val dialog = createTransparentDialog(this, dialogContent)
    dialogContent.dialog = dialog.dialog
    dialogContent.init()
    return dialog
}
