package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog

import com.c.a.a.b.a_2

internal object CommitResultRechargeListener : (Dialog) -> Unit{
    /**
     * Navigates to the recommendPackageListActivity route so the user can recharge.
     */
    override fun invoke(it: Dialog) {
        val router = a_2.c().a("/fd_lesson/recommendPackageListActivity")
        router.z()
    }

}
