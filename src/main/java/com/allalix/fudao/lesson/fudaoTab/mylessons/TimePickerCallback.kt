/*
 * Applies a time picker choice by showing its label in timePickTv and passing its value to
 * presenter.applyStatusFilter right away, without runUntilContentReady.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.widget.TextView
import com.allalix.fudao.lesson.LessonIds

internal class TimePickerCallback(private val owner: TimePickerProvider
) : (String?, String?) -> Unit {
    override fun invoke(showStr: String?, value: String?) {
        owner.fragment.requireView().findViewById<TextView>(LessonIds.timePickTv).run {
            text = showStr
        }
        owner.fragment.presenter.applyStatusFilter(value)
    }

}
