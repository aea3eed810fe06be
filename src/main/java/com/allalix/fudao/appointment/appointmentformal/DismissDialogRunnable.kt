/*
 * Runnable that closes a NoTitleDialogWithAutoDismiss, so the close can be posted or scheduled to
 * run later.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.fudao.appointment.widget.NoTitleDialogWithAutoDismiss

class DismissDialogRunnable(private val dialog: NoTitleDialogWithAutoDismiss) : Runnable {
    override fun run() {
        dialog.dismissDialog()
    }
}
