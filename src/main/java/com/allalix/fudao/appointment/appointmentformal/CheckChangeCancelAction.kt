/*
 * Handles Cancel on the switch confirmation dialog. It unchecks one filter checkbox in the
 * fragment's view and leaves the fragment's class data as it is.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.widget.CheckBox
import com.allalix.fudao.appointment.AppointmentIds

/**
 * 切换确认对话框“取消”按钮点击动作
 */
class CheckChangeCancelAction(
    private val fragment: AppointmentClass4PadFragment,
    private val isTeacher: Boolean
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // If isTeacher is true, the subject-and-teacher checkbox is cleared; if false, the period
        // checkbox is cleared. requireView throws if the fragment has no view.
        if (isTeacher) {
            fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).isChecked =
                false
        } else {
            fragment.requireView().findViewById<CheckBox>(AppointmentIds.periodCb).isChecked =
                false
        }
    }
}
