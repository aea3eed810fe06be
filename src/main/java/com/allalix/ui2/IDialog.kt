/*
 * Contract for views that sit inside a Dialog and expose its common settings. Each default method
 * forwards to a static helper in DialogDefaults, which acts on the Dialog held by the implementer.
 * Implementers can therefore override a method and still reach the shared behaviour, and Java
 * callers reach the helpers as statics through JvmStatic.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.allalix.base.dialog.OnCancelForwarder
import com.allalix.base.dialog.OnDismissForwarder

interface IDialog {
    val dialog: Dialog

    fun setCancelable(cancel: Boolean) = DialogDefaults.setCancelable2(this, cancel)

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) = DialogDefaults.setOnDismissListener2(this, listener)

    fun setOnCancelListener(listener: (DialogInterface) -> Unit) = DialogDefaults.setOnCancelListener2(this, listener)

    fun setContentView(view: View?) = DialogDefaults.setContentView(this, view)

    object DialogDefaults {

        @JvmStatic
        fun setCancelable2(dialog: IDialog, isCancelable: Boolean) {
            dialog.dialog.setCancelable(isCancelable)
        }

        @JvmStatic
        fun setOnDismissListener2(dialog: IDialog, listener: (DialogInterface) -> Unit) {
            // The Kotlin lambda goes through OnDismissForwarder.wrap before being registered, and
            // a new listener replaces the previous one on the Dialog.
            dialog.dialog.setOnDismissListener(OnDismissForwarder.wrap(listener))
        }

        @JvmStatic
        fun setOnCancelListener2(dialog: IDialog, listener: (DialogInterface) -> Unit) {
            dialog.dialog.setOnCancelListener(OnCancelForwarder.wrap(listener))
        }

        @JvmStatic
        fun setContentView(dialog: IDialog, view: View?) {
            println("子类没有实现该方法")
        }
    }
}
