/*
 * Builds a new SubjectPicker on each call, attached to the activity's content view.
 * SubjectPickerCallback handles selections and SubjectPickerApplyAction runs on dismiss, and both
 * reach the fragment through this provider.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.ViewGroup
import com.allalix.fudao.bussiness.pickers.SubjectPicker

internal class SubjectPickerProvider(val fragment: MyLessons4HfsFragment) : () -> SubjectPicker {
    override fun invoke(): SubjectPicker {
        val picker = SubjectPicker(fragment.requireContext(), fragment.requireActivity().run {
            window.decorView.findViewById<ViewGroup>(android.R.id.content)
        }, SubjectPickerCallback(this))
        picker.setDismissListener(SubjectPickerApplyAction(picker, this))
        return picker
    }
}
