package com.allalix.sc_error_question.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import com.allalix.fudao.R

/**
 * One question of a practice's result: its number in a circle coloured by its state (0 answered
 * right, 1 answered wrong, 2 not answered); a tap opens the question.
 */
class QuestionResultSelector @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.c01))
        setState(2)
    }

    fun setLabel(label: String): QuestionResultSelector {
        text = label
        return this
    }

    fun setOnSelectListener(listener: () -> Unit): QuestionResultSelector {
        setOnClickListener { listener() }
        return this
    }

    fun setState(state: Int): QuestionResultSelector {
        val color = when (state) {
            0 -> R.color.g05
            1 -> R.color.r25
            else -> R.color.c29
        }
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(context, color))
        }
        tag = state
        return this
    }
}
