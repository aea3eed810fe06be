/*
 * Click handler for contacting the learning adviser. If followInfo is missing, it only shows a
 * toast. Otherwise it shows a non-cancelable reminder dialog with the adviser's phone, or a fixed
 * hotline when that phone is empty. A dial button calls the number through the fragment, and a
 * cancel button adds no action of its own.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.text.TextUtils
import android.view.View
import com.allalix.yxdnaui.showDialogView1aFromFragment

class FollowInfoDialogAction(private val fragment: AppointmentClass4PadFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.followInfo == null) {
            fragment.toast("暂无跟进人信息")
        } else {
            showDialogView1aFromFragment(fragment) {
                cancelable = false
                setDialogTitle("约课提醒")
                // The null check above guards these force unwraps of followInfo.
                val phone = if (TextUtils.isEmpty(fragment.followInfo!!.phone)) "4000-555-010" else fragment.followInfo!!.phone
                val content = "如果有约课疑问，请联系您的学习顾问：$phone"
                setContent(content)
                positiveButton(
                    "拨打"
                ) {
                    fragment.callPhone(
                        phone
                    )
                }
                negativeButton(
                    "取消"
                ) { }
            }.showDialog()
        }
    }
}
