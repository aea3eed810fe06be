/*
 * Builds a non-cancelable confirmation dialog around a caller-supplied view; its confirm button
 * commits through CheckInfoConfirmListener, which reads the fragment kept here.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View

import com.allalix.yxdnaui.DialogView1a

internal class CheckInfoDialog(val fragment: AppointmentClassFragment,
                               val checkView: View) : (DialogView1a) -> Unit {
    override fun invoke(view: DialogView1a) {
        view.setDialogTitle("约课信息确认")
        view.setContentView(checkView)
        view.cancelButton(null)
        view.positiveButton(text = "确认", onClick = CheckInfoConfirmListener(this))
        view.setCancelable(false)
    }

}
