/*
 * Sets up a DialogView1a for contacting the learning adviser. It shows the adviser's phone from
 * the fragment's followInfo and uses a fixed hotline when that phone is empty. The call button
 * dials the shown number through the fragment.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.text.TextUtils
import com.allalix.yxdnaui.DialogView1a

class CallDialogAction(private val fragment: AppointmentClass4PadFragment) : (DialogView1a) -> Unit {
    override fun invoke(dialogView1a: DialogView1a) {
        dialogView1a.setDialogTitle("联系学习顾问")
        // followInfo is force-unwrapped, so the fragment's followInfo must be set before this
        // action runs.
        val phone = if (TextUtils.isEmpty(fragment.followInfo!!.phone)) "4000-555-010" else fragment.followInfo!!.phone
        dialogView1a.setContent("如有约课疑问，请联系您的学习顾问$phone")
        dialogView1a.positiveButton("呼叫") {
            fragment.callPhone(
                phone
            )
        }
        dialogView1a.negativeButton("取消") { }
    }
}
