/*
 * Dialog click listener with an empty body; it adds no action.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog

internal object CommitResultEmptyListener : (Dialog) -> Unit{
    override fun invoke(it: Dialog) {

    }

}
