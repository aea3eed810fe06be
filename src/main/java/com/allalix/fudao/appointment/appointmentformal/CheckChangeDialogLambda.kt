/*
 * Dialog callback that empties both the fragment's chosen-class list and the cached appointment
 * classes, redraws the selection, then reloads either the data or the classes for the new period.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.widget.CheckBox
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

/**
 * Clears the chosen classes, then reloads either for the teacher or for the new period [type].
 */
internal class CheckChangeDialogLambda(private val fragment: AppointmentClassFragment,
                              private val isTeacher: Boolean,
                              private val type: Int?) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        // Stops once the fragment has no view, because the later steps touch its views.
        if (fragment.view == null) {
            return
        }
        (fragment.classList as ArrayList<AppointmentClassInfo>).clear()
        fragment.refreshSelectedView()
        (fragment.appointmentCache.appointmentClasses as ArrayList<AppointmentClassInfo>).clear()
        if (isTeacher) {
            fragment.refreshData()
        } else {
            // On this branch type must be non-null and selector must be set, or the !! calls
            // throw.
            fragment.selector!!.setSelectedItem(type!!)
            fragment.requireView().findViewById<CheckBox>(R.id.periodCb)
                    .apply { setText(PeriodTypeDef.COMPANION.parseMsg(type)) }
            fragment.periodType = type
            fragment.loadAppointmentClasses(fragment.currentPeriodType)
        }
    }

}
