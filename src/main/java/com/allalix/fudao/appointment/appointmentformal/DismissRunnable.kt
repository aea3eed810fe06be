/*
 * Runnable wrapper that calls the dialog's autoDismiss when run.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.fudao.appointment.widget.NoTitleDialogWithAutoDismiss

internal class DismissRunnable(private val dialog: NoTitleDialogWithAutoDismiss) : Runnable {
    override fun run() {
        dialog.autoDismiss()
    }
}
