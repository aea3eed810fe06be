/*
 * Handles a subject chosen in the picker. It shows the label in both subject TextViews and stores
 * the subject id on the fragment, then reloads data for the current listType inside
 * runUntilContentReady.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.widget.TextView
import com.allalix.fudao.lesson.LessonIds
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.One2OneListTypeDef

internal class SubjectPickerCallback(private val owner: SubjectPickerProvider
) : (String?, String?) -> Unit {
    override fun invoke(showStr: String?, value: String?) {
        owner.fragment.requireView().findViewById<TextView>(LessonIds.subjectPickTv).run {
            text = showStr
        }
        owner.fragment.requireView().findViewById<TextView>(LessonIds.studySubjectTv).run {
            text = showStr
        }
        owner.fragment.run {
            // curSubject is derived from the display label, not from value.
            curSubject = getSubjectId(showStr)

            runUntilContentReady {
                when (listType) {
                    One2OneListTypeDef.Companion.HISTORY_LIST -> {
                        presenter.applySubjectFilter(value)
                    }
                    // The bought list reloads through the teaching package presenter with the
                    // numeric curSubject and curProgress. The other branches pass the raw value
                    // string to presenter.applySubjectFilter.
                    One2OneListTypeDef.Companion.BOUGHT_LIST -> {
                        teachingPackagePresenter.getTeachingPackageListBought(
                            curSubject, curProgress)
                    }
                    else -> {
                        presenter.applySubjectFilter(value)
                    }
                }
            }
        }
    }

}
