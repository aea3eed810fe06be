/*
 * Cancel action for the change reminder: it unchecks one filter CheckBox on the fragment's view,
 * chosen by the parent's isTeacher flag.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.widget.CheckBox

import com.allalix.fudao.appointment.AppointmentIds

internal class CheckChangeDialogCancelListener(private val parent: CheckChangeDialog) :
        (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        // Returns early when the fragment has no view, because requireView below would throw.
        if (parent.fragment.view == null) {
            return
        }
        if (parent.isTeacher) {
            parent.fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).isChecked = false
        } else {
            parent.fragment.requireView().findViewById<CheckBox>(AppointmentIds.periodCb).isChecked = false
        }
    }

}
