package com.allalix.ui2

import android.app.Dialog

/**
 * A dialog of ui2, built by DialogFactory around one of its dialog views.
 */
class NewDialog(val dialog: Dialog) {

    fun show(): NewDialog {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
