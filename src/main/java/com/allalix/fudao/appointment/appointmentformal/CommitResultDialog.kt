/*
 * Singleton that fills in a recharge reminder: one button opens the package list route, and the
 * other uses a listener with an empty body.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.yxdnaui.DialogView1a

internal object CommitResultDialog : (DialogView1a) -> Unit {
    override fun invoke(view: DialogView1a) {
        view.setDialogTitle("充值提醒")
        view.setContent("你当前课的剩余课时已不足上所约课程,为不影响正常约课，请及时充值")
        view.positiveButton(text = "现在去充", onClick = CommitResultRechargeListener)
        view.negativeButton(text = "稍后再充", onClick = CommitResultLaterListener)
    }

}
