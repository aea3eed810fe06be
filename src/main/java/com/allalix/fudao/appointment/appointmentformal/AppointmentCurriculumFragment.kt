package com.allalix.fudao.appointment.appointmentformal

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.calendar.currentYearMonthDay
import com.allalix.calendar.dayOfMillis
import com.allalix.calendar.toCalendar
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.util.Calendar

/**
 * One day of the booking page's day pager: the classes of the day [setPosition] days from today that
 * the booking page's teacher can give with its lesson length. A tap hands the class on with whether it
 * is now to be chosen (false: it was chosen and is to be cleared) and whether it clashes with a class
 * already chosen.
 */
open class AppointmentCurriculumFragment : BaseFragment() {

    private var onItemClick: (AppointmentClassInfo, Boolean, Boolean) -> Unit = { _, _, _ -> }
    private var position = 0

    private val booking get() = parentFragment as AppointmentClass4PadFragment

    val classAdapter by lazy { AppointmentClassAdapter(booking.selectedClassList) { onClassClicked(it) } }

    fun setOnItemClick(onItemClick: (AppointmentClassInfo, Boolean, Boolean) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.appointment_fragment_curriculum, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(AppointmentIds.timeRv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = classAdapter
        }
        refresh()
    }

    /** Lists the day's classes again, from the booking page's free time, lessons and lesson length. */
    fun refresh() {
        val day = dayOfMillis(currentYearMonthDay().toCalendar().apply { add(Calendar.DATE, position) }.timeInMillis)
        val source = AppointmentClass4PadFragment.ClassSource().apply {
            freeTimes = booking.classSource.freeTimes
            lessons = booking.classSource.lessons
            load(day, booking.selectedPeriodType)
        }
        classAdapter.setNewData(ArrayList(source.getClassList()))
    }

    protected open fun onClassClicked(item: AppointmentClassInfo) {
        val chosen = booking.selectedClassList
        onItemClick(item, item !in chosen,
                chosen.any { it != item && it.begin < item.begin + item.duration && item.begin < it.begin + it.duration })
        classAdapter.notifyDataSetChanged()
    }
}
