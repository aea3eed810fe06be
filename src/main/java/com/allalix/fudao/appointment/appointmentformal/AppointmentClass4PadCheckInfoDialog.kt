/*
 * Sets up the final booking check dialog, which shows the caller's view with a cancel button and a
 * confirm button that submits through the fragment's presenter.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import com.allalix.yxdnaui.DialogView1a

internal class AppointmentClass4PadCheckInfoDialog(
        private val fragment: AppointmentClass4PadFragment,
        private val checkView: View
) : (DialogView1a) -> Unit {
    override fun invoke(it: DialogView1a) {
        it.setDialogTitle("约课信息确认")
        it.setContentView(checkView)
        it.cancelButton(null)
        // The fragment's teacher, class list and plan are read when the button is pressed, and a
        // null plan sends a null plan id.
        it.positiveButton("确认") { dialog ->
            fragment.presenter.commitAppointment(
                    fragment.currentTeacher.id,
                    fragment.classInfoList,
                    fragment.plan?.planId
            )
        }
        it.setCancelable(false)
    }
}
