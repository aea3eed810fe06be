/*
 * Builds a new TimePicker on each call, attached to the activity's content view.
 * TimePickerCallback handles selections and TimePickerApplyAction runs on dismiss, and both reach
 * the fragment through this provider.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.ViewGroup
import com.allalix.fudao.bussiness.pickers.TimePicker

internal class TimePickerProvider(val fragment: MyLessons4HfsFragment) : () -> TimePicker {
    override fun invoke(): TimePicker {
        val picker = TimePicker(fragment.requireContext(), fragment.requireActivity().run {
            window.decorView.findViewById<ViewGroup>(android.R.id.content)
        }, TimePickerCallback(this))
        picker.setDismissListener(TimePickerApplyAction(picker, this))
        return picker
    }
}
