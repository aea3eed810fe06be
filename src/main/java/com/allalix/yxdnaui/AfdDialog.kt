package com.allalix.yxdnaui

import android.app.Dialog

/**
 * A dialog of the UI library, built by the dialog1a/dialog1b/… helpers around one of its dialog
 * views.
 */
class AfdDialog(val dialog: Dialog) {

    val isShowing: Boolean
        get() = dialog.isShowing

    fun show(): AfdDialog {
        dialog.show()
        return this
    }

    /** Shows the dialog unless its activity is finishing. */
    fun showDialog() = showDialog(dialog)

    fun dismiss() {
        dialog.dismiss()
    }
}
