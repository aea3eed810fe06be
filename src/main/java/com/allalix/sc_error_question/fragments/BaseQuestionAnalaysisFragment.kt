/*
 * Gives question-analysis fragments a shared data-update contract and one routine that styles a
 * source label from a single flag, choosing both its background drawable and its text colour
 * together.
 */
package com.allalix.sc_error_question.fragments

import android.widget.TextView
import com.allalix.fudao.homework.ColorResources
import com.allalix.fudao.homework.DrawableResources
import com.allalix.hfs.fudao.mvp.BaseFragment

abstract class BaseQuestionAnalaysisFragment<T> : BaseFragment() {

    /**
     * Returning the fragment type lets a caller chain further calls on the result.
     */
    abstract fun updateData(data: T): BaseQuestionAnalaysisFragment<T>

    fun updateSourceShowStyle(tv: TextView, isSelf: Boolean) {
        if (isSelf) {
            tv.background = resources.getDrawable(DrawableResources.question_source_bg)
            tv.setTextColor(resources.getColor(ColorResources.y15))
        } else {
            tv.background = resources.getDrawable(DrawableResources.question_source_red_bg)
            tv.setTextColor(resources.getColor(ColorResources.r25))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
