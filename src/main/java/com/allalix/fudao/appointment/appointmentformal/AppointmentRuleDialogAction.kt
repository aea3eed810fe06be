/*
 * Sets up a DialogView1a that shows the appointment rule title and a supplied rule view, and wires
 * its two buttons. Agreeing closes the dialog, records the agreement through the fragment's
 * presenter, then refreshes the fragment's data. Refusing sends the user to the main activity
 * through ARouter.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.yxdnaui.DialogView1a

class AppointmentRuleDialogAction(
    private val fragment: AppointmentClass4PadFragment,
    private val ruleView: View
) : (DialogView1a) -> Unit {
    override fun invoke(dialogView1a: DialogView1a) {
        dialogView1a.setDialogTitle("用户自主约课规则")
        dialogView1a.setContentView(ruleView)

        dialogView1a.positiveButton("同意") {
            dialogView1a.dialog.dismiss()
            // The presenter call runs only while the fragment is attached, but refreshData runs
            // either way.
            if (fragment.activity != null) {
                fragment.presenter.agreeAppointmentRule()
            }
            fragment.refreshData()
        }
        dialogView1a.negativeButton("拒绝") {
            val card = ARouter.getInstance().build("/fd_main/mainActivity")
            // The main activity opens on its timetable tab and receives the current time as the
            // lesson time.
            card.withBoolean("tabKeBiao", true)
            card.withLong("lessonTime", System.currentTimeMillis())
            card.navigation(dialogView1a.context)
        }
    }
}
