/*
 * Renders a row of days as tiles, each showing a weekday label (or 今 for today) and a month/date
 * text, and highlights the selected day. The selection starts at the constructor's target day. It
 * changes when a tile is tapped or when setSelectedDay is called, and both redraw every row
 * through notifyDataSetChanged. A tap also passes the day to onItemClick after asking for the
 * redraw.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.chineseWeekday
import com.allalix.calendar.currentYearMonthDay as today
import com.allalix.fudao.appointment.AppointmentColorRes
import com.allalix.fudao.appointment.AppointmentDrawables
import com.allalix.fudao.appointment.AppointmentIdRes
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.drawableRes

class WeekAdapter(targetData: YearMonthDay, val onItemClick: (YearMonthDay) -> Unit) :
        BaseQuickAdapter<YearMonthDay, BaseViewHolder>(AppointmentIdRes.weekItemLayout) {
    private val targetDay: YearMonthDay = targetData //目标天
    private var selectedDay: YearMonthDay = targetDay //目前选中的 天

    override fun convert(helper: BaseViewHolder, item: YearMonthDay) {

        val tvWeekday: TextView = helper.getView(AppointmentIds.weekTv)
        // Checked against the current date on each bind, so the 今 label only moves when rows are
        // rebound.
        if (item == today()) {
            tvWeekday.text = "今"
        } else {
            tvWeekday.text = item.chineseWeekday()
        }
        val dayText: TextView = helper.getView(AppointmentIds.dataTv)
        dayText.text = "${item.month}/${item.date}"
        val background = helper.getView<View>(AppointmentIds.backgroundV)

        // A selected tile uses one text colour for both labels, while an unselected tile uses
        // separate weekday and date colours.
        if (selectedDay == item) {
            background.setBackgroundCompat(mContext.drawableRes(AppointmentDrawables.selectedBackground))
            tvWeekday.setTextColor(mContext.colorRes(AppointmentColorRes.textSelected))
            dayText.setTextColor(mContext.colorRes(AppointmentColorRes.textSelected))
        } else {
            background.setBackgroundCompat(mContext.drawableRes(AppointmentDrawables.unselectedBackground))
            tvWeekday.setTextColor(mContext.colorRes(AppointmentColorRes.textUnselected))
            dayText.setTextColor(mContext.colorRes(AppointmentColorRes.textDate))
        }


        // The listener is set again on every bind, so it captures the item now bound to this
        // recycled holder.
        helper.itemView.onClick {
            selectedDay = item
            notifyDataSetChanged()

            onItemClick(item)

        }
    }

    /**
     * Moves the highlight without calling onItemClick, unlike a tap.
     */
    fun setSelectedDay(data: YearMonthDay) {
        selectedDay = data
        notifyDataSetChanged()
    }

}
