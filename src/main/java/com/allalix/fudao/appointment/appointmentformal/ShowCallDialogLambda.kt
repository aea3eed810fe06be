/*
 * Sets up a dialog that offers to call the follow-up phone, with a cancel button whose action is
 * empty.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.text.TextUtils
import com.allalix.yxdnaui.DialogView1a

internal class ShowCallDialogLambda(private val fragment: AppointmentClassFragment) :
        (DialogView1a) -> Unit {

    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("联系学习顾问")
        // Starts as the fixed number and is replaced only by a non-empty follow-up phone, so a
        // null followInfo keeps the default.
        var phoneNum = "4000-123-456"
        fragment.followInfo?.apply {
            if (!TextUtils.isEmpty(phone)) {
                phoneNum = phone
            }
        }
        dialog.setContent("如有约课疑问，请联系您的学习顾问" + phoneNum)
        dialog.positiveButton("呼叫") {
            fragment.callPhone(phoneNum)
        }
        dialog.negativeButton("取消") {

        }
    }
}
