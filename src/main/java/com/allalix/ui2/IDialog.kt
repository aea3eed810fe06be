package com.allalix.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/**
 * Views that implement this expose their hosting Dialog; DialogDefaults forwards settings to it.
 */
interface IDialog {
    val dialog: Dialog

    object DialogDefaults {

        @JvmStatic
        fun setCancelable2(dialog: IDialog, isCancelable: Boolean) {
            dialog.dialog.setCancelable(isCancelable)
        }

        @JvmStatic
        fun setOnDismissListener2(dialog: IDialog, listener: (DialogInterface) -> Unit) {
            // Each call replaces any dismiss listener set earlier on the same Dialog.
            dialog.dialog.setOnDismissListener(OnDismissWrapper(listener))
        }

        @JvmStatic
        fun setOnCancelListener2(dialog: IDialog, listener: (DialogInterface) -> Unit) {
            dialog.dialog.setOnCancelListener(OnCancelWrapper(listener))
        }

        @JvmStatic
        fun setContentView(dialog: IDialog, view: View?) {
            println("子类没有实现该方法")
        }
    }
}
