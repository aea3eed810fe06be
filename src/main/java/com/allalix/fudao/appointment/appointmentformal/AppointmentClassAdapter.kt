package com.allalix.fudao.appointment.appointmentformal

import android.widget.TextView
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.extensions.view.onClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The bookable classes of a day, each as its begin and end time; those in [selected] show as chosen,
 * and a tap hands the class to [onClassClicked].
 */
class AppointmentClassAdapter(private val selected: List<AppointmentClassInfo>,
                              private val onClassClicked: (AppointmentClassInfo) -> Unit) :
        BaseQuickAdapter<AppointmentClassInfo, BaseViewHolder>(R.layout.item_appointment_class_time) {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: AppointmentClassInfo) {
        val timeTv = helper.getView<TextView>(AppointmentIds.classTimeTv)
        timeTv.text = "${timeFormat.format(item.begin)}-${timeFormat.format(item.begin + item.duration)}"
        timeTv.isSelected = item in selected
        helper.itemView.onClick { onClassClicked(item) }
    }
}
