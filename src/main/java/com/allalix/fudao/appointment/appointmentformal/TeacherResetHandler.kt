package com.allalix.fudao.appointment.appointmentformal

import android.widget.CheckBox

import com.allalix.fudao.appointment.AppointmentIds

/**
 * Callback that unchecks the subject and teacher CheckBox; requireView throws if the fragment has
 * no view.
 */
internal class TeacherResetHandler(val fragment: AppointmentClassFragment) : () -> Unit{
    override fun invoke() {
        fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).isChecked = false
    }

}
