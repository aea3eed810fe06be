/*
 * Dismiss listener for the time picker. It sizes tutor_icon_shouqi to its minimum dimensions and
 * sets it as the right-hand drawable of the fragment's timePickTv, and changes nothing if the
 * drawable is missing.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.allalix.fudao.bussiness.pickers.TimePicker
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds

internal class TimePickerApplyAction(private val picker: TimePicker,
                                     private val owner: TimePickerProvider
) : () -> Unit {
    override fun invoke() {
        val drawable = ContextCompat.getDrawable(picker.context, LessonDrawables.tutor_icon_shouqi) ?: return
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        owner.fragment.requireView().findViewById<TextView>(LessonIds.timePickTv).run {
            setCompoundDrawables(null, null, drawable, null)
        }
    }
}
