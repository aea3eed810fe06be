/*
 * Two stateless helpers: one shows a booking reminder with the adviser's phone, and the other
 * opens OrderSubmitFragment as a dialog.
 */
package com.allalix.fudao.appointment.orderhelper.orderdialog

import android.app.Activity
import android.text.TextUtils
import com.allalix.fudao.appointment.orderhelper.OrderSubmitFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.yxdnaui.showDialogView1b
import android.support.v4.app.FragmentActivity

/**
 * The go-to-class page's dialogs: the adviser to book lessons through, and the lesson order.
 */
object OrderDialogHelper {

    fun showFollowerDialog(activity: Activity, followInfo: FollowInfo) {
        showDialogView1b(activity) {
            setDialogTitle("约课提醒")
            // An empty or null phone falls back to a fixed number.
            val phone = if (TextUtils.isEmpty(followInfo.phone)) "4000-555-010" else followInfo.phone
            setContent("如果有约课疑问，请联系您的学习顾问：$phone")
        }.show()
    }

    fun showOrderDialog(activity: Activity) {
        (activity as? FragmentActivity)?.let {
            OrderSubmitFragment().show(it.supportFragmentManager, "OrderSubmitFragment")
        }
    }
}
