/*
 * Sets up a reminder dialog whose confirm button gets the fragment, role flag and type, and whose
 * cancel button gets this dialog.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.yxdnaui.DialogView1a

internal class CheckChangeDialog(val fragment: AppointmentClassFragment,
                                 val contentString: String,
                                 val isTeacher: Boolean,
                                 val type: Int?) : (DialogView1a) -> Unit {
    override fun invoke(view: DialogView1a) {
        view.setDialogTitle("约课提醒")
        view.setContent(contentString)
        view.setCancelable(false)
        view.positiveButton(onClick = CheckChangeDialogLambda(fragment, isTeacher, type))
        // Passes this dialog so the listener can read its fragment and isTeacher fields.
        view.negativeButton(onClick = CheckChangeDialogCancelListener(this))
    }

}
