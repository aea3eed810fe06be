/*
 * Handles a teacher pick by first unchecking the subject-and-teacher check box. It then either
 * switches teacher and loads that teacher's data, or shows the change dialog when classes are
 * already in the list.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.widget.CheckBox
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef

internal class AppointmentClass4PadTeacherChosen(
        private val fragment: AppointmentClass4PadFragment
) : (BindTeacherInfo) -> Unit {

    override fun invoke(teacher: BindTeacherInfo) {
        fragment.requireView()
                .findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb)
                .isChecked = false
        // With an empty class list the new teacher applies at once. With one or more entries,
        // currentTeacher stays unchanged and the dialog is shown with isTeacher true and no type.
        if (fragment.classInfoList.isEmpty()) {
            fragment.currentTeacher = teacher
            fragment.requireView()
                    .findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb)
                    .text = SubjectTypeDef.parseMsg(teacher.subject) + "${teacher.familyName}老师"
            // The load runs after currentTeacher is set, using the new teacher's id.
            fragment.presenter.getAllAppointmentData(teacher.id)
        } else {
            fragment.showCheckChangeDialog(true, null)
        }
    }
}
