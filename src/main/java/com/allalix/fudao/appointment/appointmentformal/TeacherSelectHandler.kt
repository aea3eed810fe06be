/*
 * Handles a picked teacher: it always unchecks the subject and teacher CheckBox. When no lessons
 * are selected yet, it updates the selector, the selected teacher and the CheckBox label, then
 * requests that teacher's appointment data.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.widget.CheckBox

import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef

internal class TeacherSelectHandler(val fragment: AppointmentClassFragment) : (BindTeacherInfo) -> Unit {
    override fun invoke(it: BindTeacherInfo) {
        // 更新CheckBox
        fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb).isChecked = false
        // 未选择课, 直接设置
        when (fragment.selectedList.isEmpty()) {
            true -> {
                fragment.teacherSelector!!.setSelectedItem(it)
                fragment.selectedTeacher = it
                fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb)
                        .text = "${SubjectTypeDef.parseMsg(it.subject)}${it.familyName}老师"
                fragment.presenter.getAllAppointmentData(it.id)
            }
            false -> {
                // With selections present, the new teacher is not applied; refreshSelection gets
                // true and null instead.
                fragment.refreshSelection(true, null)
            }
        }

    }

}
