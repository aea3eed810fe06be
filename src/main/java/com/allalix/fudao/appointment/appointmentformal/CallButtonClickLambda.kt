/*
 * Click handler that opens a non-cancelable dialog offering to call the fragment's follow-up
 * phone, or only shows a toast when followInfo is null.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.text.TextUtils
import android.view.View
import com.allalix.yxdnaui.showDialogView1aFromFragment

internal class CallButtonClickLambda(private val fragment: AppointmentClassFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.followInfo == null) {
            fragment.toast("暂无跟进人信息")
        } else {
            val dialog = fragment.showDialogView1aFromFragment {
                setCancelable(false)
                setDialogTitle("约课提醒")

                // A null or empty phone falls back to the fixed number, so the dialog text and the
                // call both get a non-empty number.
                val number = if (TextUtils.isEmpty(fragment.followInfo!!.phone)) {
                    "4000-123-456"
                } else {
                    fragment.followInfo!!.phone
                }
                setContent("如果有约课疑问，请联系您的学习顾问：" + number)
                positiveButton("拨打") {
                    fragment.callPhone(number)
                }
            }
            dialog.show()
        }
    }
}
