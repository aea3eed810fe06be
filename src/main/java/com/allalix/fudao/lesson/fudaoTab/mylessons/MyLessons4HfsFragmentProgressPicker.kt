/*
 * Creates the study-progress picker for MyLessons4HfsFragment, shown over the activity's content
 * view. A choice updates the progress label and curProgress. It then either filters the history
 * list again through presenter or reloads the bought packages through teachingPackagePresenter.
 * Dismissing the picker puts the label's trailing icon back.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.fudaoTab.helper.ProgressPicker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.One2OneListTypeDef

internal class MyLessons4HfsFragmentProgressPicker(private val fragment: MyLessons4HfsFragment) : (

) -> ProgressPicker {
    override operator fun invoke(

    ): ProgressPicker = with(fragment) {
        val parent = requireActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content)
        ProgressPicker(requireContext(), parent) { showStr, s ->
            run {
                fragment.view!!.findViewById<TextView>(LessonIds.studyProgressTv).text = showStr
                // Must run before the BOUGHT_LIST branch, which sends curProgress together with
                // curSubject.
                curProgress = getProgressId(showStr)
                // Every list type except BOUGHT_LIST goes to the status filter, NO_BUY_LIST
                // included.
                when (listType) {
                    One2OneListTypeDef.Companion.HISTORY_LIST -> {
                        presenter.applyStatusFilter(s)
                    }

                    One2OneListTypeDef.Companion.BOUGHT_LIST -> {
                        teachingPackagePresenter.getTeachingPackageListBought(curSubject, curProgress)
                    }
                    else -> presenter.applyStatusFilter(s)
                }
            }
        }.apply {
            setDismissListener {
                val drawable = ContextCompat.getDrawable(context, LessonDrawables.tutor_icon_shouqi)
                if (drawable != null) {
                    // setCompoundDrawables draws nothing without bounds, so the bounds are first
                    // set to the drawable's minimum size.
                    drawable!!.setBounds(0, 0, drawable!!.getMinimumWidth(), drawable!!.getMinimumHeight())
                    fragment.view!!.findViewById<TextView>(LessonIds.studyProgressTv).setCompoundDrawables(null, null, drawable, null)
                }
            }
        }
    }
}
