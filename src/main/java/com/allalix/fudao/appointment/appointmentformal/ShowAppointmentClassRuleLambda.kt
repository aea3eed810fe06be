/*
 * Sets up a non-cancelable dialog around the given rule view. Agreeing records consent through the
 * presenter and then refreshes the fragment's data. Refusing finishes the host activity.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import com.allalix.yxdnaui.DialogView1a

internal class ShowAppointmentClassRuleLambda(private val fragment: AppointmentClassFragment,
                                     private val ruleView: View) :
        (DialogView1a) -> Unit {

    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("用户自主约课规则")
        dialog.setContentView(ruleView)
        // Because the dialog is non-cancelable, the user has to choose one of the two buttons.
        dialog.setCancelable(false)
        dialog.positiveButton("同意") {
            fragment.presenter.agreeAppointmentRule()
            fragment.refreshData()
        }

        dialog.negativeButton("拒绝") {
            fragment.requireActivity().finish()
        }
    }
}
