/*
 * A horizontal row with a 32dp key circle and a latex text that takes the remaining width through
 * its weight of 1. showOptionContent fills the row and sets the click action, and setOptionState
 * recolours the key. getOptionKey returns the key stored by the last showOptionContent, which is
 * empty before that call.
 */
package com.allalix.fudao.exercise.view.default_

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.exercise.view.OptionItemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.latex.LatexTextView
import org.jetbrains.anko.dip

/**
 * One option of a choice question: its key in a circle and its latex text. The state colours it:
 * 2 picked, 1 not picked, 0 the right answer, -1 picked but wrong.
 */
class DefaultOptionView(context: Context) : LinearLayout(context), OptionItemView {

    private var key = ""
    private var state = 1

    private val keyTv = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
    }
    private val contentTv = LatexTextView(context).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.b33))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(context.dip(12), context.dip(10), context.dip(12), context.dip(10))
        addView(keyTv, LayoutParams(context.dip(32), context.dip(32)))
        addView(contentTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { leftMargin = context.dip(12) })
        // Starts as not picked; state 1 shares the else branch with any unknown state.
        setOptionState(1)
    }

    override fun getOptionKey(): String = key

    override fun setOptionState(state: Int) {
        this.state = state
        val (bg, text) = when (state) {
            2 -> R.drawable.round_bg_y14 to R.color.c01
            0 -> R.drawable.round_bg_g05 to R.color.c01
            -1 -> R.drawable.round_bg_r25 to R.color.c01
            else -> R.drawable.round_bg_option to R.color.b33
        }
        keyTv.background = ContextCompat.getDrawable(context, bg)
        keyTv.setTextColor(ContextCompat.getColor(context, text))
        // Only state 2 marks the view selected, so a right answer (0) or a wrong pick (-1) is
        // drawn unselected.
        isSelected = state == 2
    }

    override fun showOptionContent(pair: Pair<String, ArrayList<KbLatex>>, function0: () -> Unit) {
        key = pair.first
        keyTv.text = pair.first
        contentTv.setLatexs(pair.second)
        // Replaces any earlier click listener, so only the latest callback runs.
        setOnClickListener { function0() }
    }
}
