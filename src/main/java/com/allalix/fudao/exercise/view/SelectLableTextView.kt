/*
 * A centred 16sp label whose background drawable and text colour follow a result code; setNumber
 * and setResult return the view itself, so both can be chained, as in setNumber("3").setResult(1).
 */
package com.allalix.fudao.exercise.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.allalix.fudao.R

/**
 * A question's number in a report, coloured by how it was answered: 1 right, 2 half right,
 * 3 wrong, anything else not yet marked.
 */
class SelectLableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        textSize = 16f
        // Starts in the unmarked look, since 0 falls to the else branch.
        setResult(0)
    }

    fun setNumber(number: String): SelectLableTextView {
        text = number
        return this
    }

    fun setResult(result: Int): SelectLableTextView {
        val bg = when (result) {
            1 -> R.drawable.bp_shape_answer_result_index_correct
            2 -> R.drawable.bp_shape_answer_result_index_half_correct
            3 -> R.drawable.bp_shape_answer_result_index_error
            else -> R.drawable.round_bg_option
        }
        background = ContextCompat.getDrawable(context, bg)
        // Codes 1 to 3 get colour c01 on their coloured shape, while 0, 4 or -1 keep b33 on
        // round_bg_option.
        setTextColor(ContextCompat.getColor(context, if (result in 1..3) R.color.c01 else R.color.b33))
        return this
    }
}
