/*
 * On confirm, hands the current teacher id, the selected list and the plan id (null without a
 * plan) to the presenter's commit.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog

internal class CheckInfoConfirmListener(private val parent: CheckInfoDialog, ) : (Dialog) -> Unit{
    override fun invoke(it: Dialog) {
        parent.fragment.presenter.commitAppointment(parent.fragment.currentTeacher.id,
                parent.fragment.selectedList,
                parent.fragment.plan?.planId)
    }

}
