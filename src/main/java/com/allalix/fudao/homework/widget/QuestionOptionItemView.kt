/*
 * Draws one option as a square key mark, 28dp wide, next to a text that fills the rest of the row.
 * It keeps a checked flag that only check and uncheck change. bindOption sets the key and the
 * content. The two show methods only repaint the mark once there is a report, and leave the flag
 * as it is.
 */
package com.allalix.fudao.homework.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbOption
import com.allalix.latex.LatexTextView

/**
 * One option of a choice question: its key in a round mark and its text. Checked while answering;
 * after the report, marked as the student's choice and as a right answer.
 */
class QuestionOptionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    var key: String = ""
        private set
    /**
     * The flag behind isChecked. It changes with check and uncheck only, never with the result
     * marks.
     */
    private var checked = false
    private val keyTv = TextView(context)
    private val contentTv = LatexTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val size = (28 * resources.displayMetrics.density).toInt()
        keyTv.gravity = Gravity.CENTER
        addView(keyTv, LayoutParams(size, size).apply { rightMargin = padding })
        // Zero width with weight 1 lets the text take all the width left after the key mark.
        addView(contentTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Starts in the unchecked look, so an option shows its normal mark before any answer.
        uncheck()
    }

    fun bindOption(key: String, option: KbOption) {
        this.key = key
        keyTv.text = key
        contentTv.setLatexs(option)
    }

    fun isChecked(): Boolean = checked

    fun check() {
        checked = true
        keyTv.setBackgroundResource(R.drawable.homework_option_checked)
        keyTv.setTextColor(Color.WHITE)
    }

    fun uncheck() {
        checked = false
        keyTv.setBackgroundResource(R.drawable.homework_option_normal)
        keyTv.setTextColor(Color.DKGRAY)
    }

    /**
     * Paints the mark as wrong. If this option is also a right answer, calling showRightAnswer
     * after this paints over it, since the last call wins.
     */
    fun showStudentAnswer() {
        keyTv.setBackgroundResource(R.drawable.homework_result_wrong)
        keyTv.setTextColor(Color.WHITE)
    }

    fun showRightAnswer() {
        keyTv.setBackgroundResource(R.drawable.homework_result_right)
        keyTv.setTextColor(Color.WHITE)
    }
}
