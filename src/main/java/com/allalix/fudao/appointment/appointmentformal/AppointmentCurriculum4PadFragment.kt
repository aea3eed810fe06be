package com.allalix.fudao.appointment.appointmentformal

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

/**
 * The pad's day page: as the phone's, but a tap on a class already chosen goes to its own handler.
 */
class AppointmentCurriculum4PadFragment : AppointmentCurriculumFragment() {

    private var onSelectedClassItemClick: (AppointmentClassInfo, Boolean, Boolean) -> Unit = { _, _, _ -> }

    fun setOnSelectedClassItemClick(onSelectedClassItemClick: (AppointmentClassInfo, Boolean, Boolean) -> Unit) {
        this.onSelectedClassItemClick = onSelectedClassItemClick
    }

    override fun onClassClicked(item: AppointmentClassInfo) {
        if (item in (parentFragment as AppointmentClass4PadFragment).selectedClassList) {
            onSelectedClassItemClick(item, false, false)
            classAdapter.notifyDataSetChanged()
        } else {
            super.onClassClicked(item)
        }
    }
}
