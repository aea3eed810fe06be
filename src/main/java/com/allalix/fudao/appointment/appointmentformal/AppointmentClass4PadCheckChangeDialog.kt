/*
 * Fills a dialog with a fixed title and the caller's text, then sends each button press to a new
 * action object built from the fragment and the flags.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.yxdnaui.DialogView1a

internal class AppointmentClass4PadCheckChangeDialog(
        val fragment: AppointmentClass4PadFragment,
        val contentString: String,
        val isTeacher: Boolean,
        val type: Int?
) : (DialogView1a) -> Unit {

    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("约课提醒")
        dialog.setContent(contentString)
        dialog.setCancelable(false)

        // Both handlers get the fragment and what is switched (teacher or period type).
        dialog.positiveButton { CheckChangeConfirmAction(fragment, isTeacher, type)(it) }
        dialog.negativeButton { CheckChangeCancelAction(fragment, isTeacher)(it) }
    }
}
