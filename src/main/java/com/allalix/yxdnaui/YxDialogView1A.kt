package com.allalix.yxdnaui

import android.view.View

/** The UI library's dialog under the name its one-button callbacks use. */
typealias YxDialog = AfdDialog

/**
 * The callbacks of the one-button dialog (showDialogView1a with a callback).
 */
object YxDialogView1A {
    interface OneButtonCallback {
        fun onClicBt(view: View?, dialog: YxDialog?)
    }
}
