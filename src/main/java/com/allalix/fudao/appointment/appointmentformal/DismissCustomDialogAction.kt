/*
 * Click handler that closes the given custom dialog. The isShowing check means a second click does
 * nothing.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import com.allalix.yxdnaui.CustomDialogView

class DismissCustomDialogAction(private val customDialog: CustomDialogView) : (View) -> Unit {
    override fun invoke(view: View) {
        if (customDialog.dialog.isShowing) {
            customDialog.dialog.dismiss()
        }
    }
}
