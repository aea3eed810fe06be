/*
 * Handles Confirm on the switch confirmation dialog. It empties the fragment's selected classes
 * and its class source list, then reloads. In the teacher case it calls refreshData. Otherwise it
 * applies the new period type to the selector, the period checkbox label and selectedPeriodType,
 * then loads classes with the current queryParam.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.app.Dialog
import android.widget.CheckBox
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

/**
 * 切换确认对话框“确定”按钮点击动作
 */
class CheckChangeConfirmAction(
    private val fragment: AppointmentClass4PadFragment,
    private val isTeacher: Boolean,
    private val type: Int?
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        (fragment.selectedClassList as ArrayList<AppointmentClassInfo>).clear()
        (fragment.classSource.getClassList() as ArrayList<AppointmentClassInfo>).clear()
        if (isTeacher) {
            fragment.refreshData()
        } else {
            // On this branch type must not be null, because it is force-unwrapped here.
            fragment.periodSelector!!.setSelectedItem(type!!)
            fragment.requireView().findViewById<CheckBox>(AppointmentIds.periodCb).text =
                PeriodTypeDef.COMPANION.parseMsg(type)
            // selectedPeriodType is updated before loadClasses, so anything read during loading
            // sees the new type.
            fragment.selectedPeriodType = type
            fragment.loadClasses(fragment.queryParam)
        }
    }
}
