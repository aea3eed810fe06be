/*
 * Builds, in code, a titled vertical section with a title, a column of rows, and a waiting message
 * that shows only while the column is empty. Each of the three update methods clears the rows,
 * adds its own kind of row (LaTeX rows, plain answers or one html block), then calls refresh, so
 * the waiting message follows the row count. The constructor adds the root to no parent; attachTo
 * places it in a container.
 */
package com.allalix.sc_error_question.views

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.latex.LatexTextView
import org.jetbrains.anko.dip

/**
 * A titled part of an error question's analysis (its explanation or its right answer): one row
 * each part of the question, or the waiting message while there is nothing to show.
 */
class ProblemAnalayVh(private val activity: Activity, parent: ViewGroup) {

    private val root = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(activity.dip(16), activity.dip(12), activity.dip(16), activity.dip(12))
    }
    private val titleTv = TextView(activity).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(activity, R.color.b33))
    }
    private val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val waitTv = TextView(activity).apply { setTextColor(ContextCompat.getColor(activity, R.color.c29)) }

    init {
        root.addView(titleTv)
        root.addView(rows)
        root.addView(waitTv)
        // Called once here so that the waiting message already shows, because rows starts empty.
        refresh()
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    /** Question-bank rows; null or empty shows the waiting message. */
    fun updateData(data: List<List<KbLatex>>?) {
        rows.removeAllViews()
        // A null list counts as empty, which adds no rows and so keeps the waiting message
        // visible; each inner list becomes one LaTeX row.
        data.orEmpty().forEach { row ->
            rows.addView(LatexTextView(activity).apply { setLatexs(row) }, rowParams())
        }
        refresh()
    }

    /** Answers given as plain text, one row each. */
    fun updateAnswers(answers: List<String>?) {
        rows.removeAllViews()
        // Blank answers are dropped, so a list holding only blanks also leaves the waiting message
        // showing.
        answers.orEmpty().filter { it.isNotBlank() }.forEach { addText(it) }
        refresh()
    }

    /** An analysis written as html. */
    fun updateAnalysis(html: String) {
        rows.removeAllViews()
        if (html.isNotBlank()) addText(html)
        refresh()
    }

    fun setWaiteMsg(msg: String) {
        waitTv.text = msg
    }

    /**
     * Because a view can have only one parent, the root is first removed from any former one;
     * calling this again moves the section to the new container.
     */
    fun attachTo(container: ViewGroup) {
        (root.parent as? ViewGroup)?.removeView(root)
        container.addView(root)
    }

    private fun addText(text: String) {
        rows.addView(TextView(activity).apply {
            // Answers and analysis alike are parsed as html, so any tags in them render as
            // formatting.
            this.text = Html.fromHtml(text)
            setTextColor(ContextCompat.getColor(activity, R.color.b33))
        }, rowParams())
    }

    private fun rowParams() = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = activity.dip(8) }

    private fun refresh() {
        // Only refresh switches the waiting message. GONE rather than INVISIBLE means it takes no
        // space while rows are shown.
        waitTv.visibility = if (rows.childCount == 0) View.VISIBLE else View.GONE
    }
}
