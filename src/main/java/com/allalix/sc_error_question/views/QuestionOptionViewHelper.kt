package com.allalix.sc_error_question.views

import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.latex.LatexTextView
import org.jetbrains.anko.dip

/**
 * The option rows of a choice question in a LinearLayout, one row an option (its key and its
 * text), each row tagged with its key: chosen by the student while practising, or marked with the
 * right answer and the student's answer.
 */
class QuestionOptionViewHelper {

    private val selected = mutableListOf<Int>()

    /**
     * Rows for the question bank's [options]; unless [answerShown], a tap chooses the row (one row
     * of a single choice, any rows of a multiple choice) and [onSelect] gets the chosen rows'
     * indexes, in option order.
     */
    fun parseOption(container: LinearLayout, options: KbStemOptions, answerShown: Boolean = true,
                    singleChoice: Boolean = true, onSelect: (List<Int>) -> Unit = {}) {
        container.removeAllViews()
        selected.clear()
        options.sortedOptions.forEachIndexed { index, option ->
            val row = addRow(container, option.key)
            row.addView(LatexTextView(container.context).apply { setLatexs(option.value) },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            if (!answerShown) {
                row.setOnClickListener {
                    when {
                        singleChoice -> { selected.clear(); selected.add(index) }
                        index in selected -> selected.remove(index)
                        else -> selected.add(index)
                    }
                    selected.sort()
                    showChosen(container)
                    onSelect(selected.toList())
                }
            }
        }
    }

    /** Rows for options given as their keys alone (the question's text is a picture). */
    fun createQuestionOptionView(container: LinearLayout, options: List<String>) {
        container.removeAllViews()
        selected.clear()
        options.forEach { addRow(container, it) }
    }

    /** Marks the rows of [rightKeys] right and the other rows of [studentAnswers] wrong. */
    fun setRightAnswers(container: LinearLayout, rightKeys: List<String>?, studentAnswers: List<String>) {
        for (i in 0 until container.childCount) {
            val row = container.getChildAt(i)
            val key = row.tag as? String ?: continue
            val color = when (key) {
                in rightKeys.orEmpty() -> R.color.g05
                in studentAnswers -> R.color.r25
                else -> R.color.c01
            }
            row.setBackgroundColor(ContextCompat.getColor(container.context, color))
        }
    }

    /** Shows the keys the student chose before as chosen. */
    fun setUserAnswer(container: LinearLayout, keys: List<String>) {
        selected.clear()
        for (i in 0 until container.childCount) {
            if (container.getChildAt(i).tag in keys) selected.add(i)
        }
        showChosen(container)
    }

    private fun showChosen(container: LinearLayout) {
        for (i in 0 until container.childCount) {
            container.getChildAt(i).setBackgroundColor(ContextCompat.getColor(container.context,
                    if (i in selected) R.color.y14 else R.color.c01))
            container.getChildAt(i).isSelected = i in selected
        }
    }

    private fun addRow(container: LinearLayout, key: String): LinearLayout {
        val context = container.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            tag = key
            setPadding(context.dip(12), context.dip(10), context.dip(12), context.dip(10))
            setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        }
        row.addView(TextView(context).apply {
            text = key
            setTextColor(ContextCompat.getColor(context, R.color.b33))
        }, LinearLayout.LayoutParams(context.dip(32), ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { bottomMargin = context.dip(8) })
        return row
    }
}
