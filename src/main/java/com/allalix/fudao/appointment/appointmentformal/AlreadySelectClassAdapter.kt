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
 * The classes chosen so far, each with its day and hours and a button that takes it out of the list it
 * was given; then [onRemoved] gets what is left and [onCountChanged] how many.
 */
class AlreadySelectClassAdapter(private val onRemoved: (List<AppointmentClassInfo>) -> Unit,
                                private val onCountChanged: (Int) -> Unit) :
        BaseQuickAdapter<AppointmentClassInfo, BaseViewHolder>(R.layout.appointment_item_already_select) {

    private val dayFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: AppointmentClassInfo) {
        helper.getView<TextView>(AppointmentIds.classTimeTv).text =
                "${dayFormat.format(item.begin)}-${timeFormat.format(item.begin + item.duration)}"
        helper.getView<TextView>(AppointmentIds.deleteTv).onClick {
            data.remove(item)
            notifyDataSetChanged()
            onRemoved(data)
            onCountChanged(data.size)
        }
    }
}
