/*
 * Runs when the subject picker is dismissed. It sets the tutor_icon_shouqi drawable as the
 * right-hand compound drawable of both subjectPickTv and studySubjectTv in the fragment's view.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.allalix.fudao.bussiness.pickers.SubjectPicker
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds

internal class SubjectPickerApplyAction(private val picker: SubjectPicker,
                                        private val owner: SubjectPickerProvider
) : () -> Unit {
    override fun invoke() {
        // If the drawable cannot be loaded, the method returns without touching either TextView.
        val drawable = ContextCompat.getDrawable(picker.context, LessonDrawables.tutor_icon_shouqi) ?: return
        // setCompoundDrawables draws nothing unless bounds are set, so the bounds are the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        owner.fragment.requireView().findViewById<TextView>(LessonIds.subjectPickTv).run {
            setCompoundDrawables(null, null, drawable, null)
        }

        owner.fragment.requireView().findViewById<TextView>(LessonIds.studySubjectTv).run {
            setCompoundDrawables(null, null, drawable, null)
        }
    }
}
