/*
 * Listener for the later button; its empty body adds no action.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog

internal object CommitResultLaterListener : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
    }

}
