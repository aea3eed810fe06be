/*
 * Recharge click handler that builds the recommended package list route with ARouter and navigates
 * to it.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog

import com.alibaba.android.arouter.launcher.ARouter

internal object CommitResultRechargeListener : (Dialog) -> Unit{
    override fun invoke(it: Dialog) {
        val router = ARouter.getInstance().build("/fd_lesson/recommendPackageListActivity")
        router.navigation()
    }

}
