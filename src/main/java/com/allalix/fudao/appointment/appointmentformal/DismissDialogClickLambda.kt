/*
 * Click handler that closes the wrapped custom dialog, and does nothing if it is not showing.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import com.allalix.yxdnaui.CustomDialogView

internal class DismissDialogClickLambda(private val customDialog: CustomDialogView) : (View) -> Unit {
    override fun invoke(it: View) {
        if (customDialog.dialog.isShowing) {
            customDialog.dialog.dismiss()
        }
    }
}
