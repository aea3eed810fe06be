/*
 * Holds a dialog that contentViewDialog builds around a given view, shows it at a fixed width and
 * dismisses it on request. showContentView must run first to assign the lateinit dialog, because
 * adjustDialogWidth and dismissDialog both read it.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import com.allalix.ui2.IDialog
import com.allalix.yxdnaui.contentViewDialog
import com.allalix.yxdnaui.safeDismiss
import com.allalix.yxdnaui.safeShow

class NoTitleDialogWithAutoDismiss @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), IDialog {
    override lateinit var dialog: Dialog
    fun showContentView(contentView: View) {
        dialog = contentViewDialog(contentView.context, contentView).build()
    }

    fun adjustDialogWidth() {
        safeShow(dialog)
        // The width is applied after safeShow; 200.dp is cut to a whole Int before it is assigned.
        dialog.window!!.attributes = dialog.window!!.attributes.apply {
            width = 200.dp.toInt()
        }
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
    }

    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

    fun dismissDialog() {
        // Checking isShowing skips the dismiss when the dialog was never shown or is already gone.
        if (dialog.isShowing) {
            safeDismiss(dialog)
        }
    }
}
