package com.allalix.fudao.appointment.appointmentformal

import com.allalix.yxdnaui.DialogView1a

/**
 * Prompt shown when the user changes teacher while classes are already selected.
 */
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

        // Both handlers receive this whole object, so they can read fragment, isTeacher and type.
        dialog.positiveButton { AppointmentClass4PadCheckChangeConfirm(this)(it) }
        dialog.negativeButton { AppointmentClass4PadCheckChangeCancel(this)(it) }
    }
}
