/*
 * Unchecks the subject-and-teacher check box; requireView throws if the fragment has no view, so
 * this may only run while its view exists.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.widget.CheckBox
import com.allalix.fudao.appointment.AppointmentIds

internal class AppointmentClass4PadClearTeacherCheck(
        private val fragment: AppointmentClass4PadFragment
) : () -> Unit {
    override fun invoke() {
        fragment.requireView()
                .findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb)
                .isChecked = false
    }
}
