/*
 * Builds a vertical stack of titled text blocks. Each addItem or addContent call appends a bold
 * bracketed title and then its body below the views already added, so the parts appear in call
 * order.
 */
package com.allalix.fudao.homework.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView

/**
 * The analysis of a question as titled parts, one under the other (考点, 解析, 点评, …); a part
 * with nothing in it shows "暂无".
 */
class AnalysisItemListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
        // 14dp turned into pixels by screen density, e.g. 28 px at density 2. There is no top
        // padding because each title adds 10dp above itself.
        val padding = (14 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, padding)
    }

    private fun addTitle(title: String) {
        addView(TextView(context).apply {
            text = "【$title】"
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, (10 * resources.displayMetrics.density).toInt(), 0, 0)
        })
    }

    fun addItem(title: String, text: String) {
        addTitle(title)
        addView(TextView(context).apply { this.text = if (text.isBlank()) "暂无" else text })
    }

    /**
     * Formula content goes into a LatexTextView. An empty list shows the same placeholder that
     * addItem shows for blank text.
     */
    fun addContent(title: String, latexes: List<Latex>) {
        addTitle(title)
        if (latexes.isEmpty()) {
            addView(TextView(context).apply { text = "暂无" })
        } else {
            addView(LatexTextView(context).apply { setLatexs(latexes) })
        }
    }
}
