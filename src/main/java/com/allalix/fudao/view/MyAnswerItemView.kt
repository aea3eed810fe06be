/*
 * Keeps the full list of latex or image answers. It hands the parent view either all of them or,
 * while the change button is visible, only the one at index shown. setCanChange should come before
 * the content is set, because showCurrent reads the button's visibility at that moment and
 * setCanChange does not redraw.
 */
package com.allalix.fudao.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.exercise.view.default_.DefaultItemView
import com.allalix.latex.Latex

/**
 * A part of the question page whose content may come in several versions (a question with more
 * than one right answer): when it can change, a tap on "换一个" shows the next one.
 */
class MyAnswerItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : DefaultItemView(context, attrs, defStyleAttr) {

    private var latexAnswers: List<Latex> = emptyList()
    private var imageAnswers: List<String> = emptyList()
    /**
     * Indexes whichever list is non-empty. It resets to 0 whenever new content arrives, so it
     * never points past the end of a shorter list.
     */
    private var shown = 0

    private val changeTv = TextView(context).apply {
        text = "换一个"
        setTextColor(ContextCompat.getColor(context, R.color.r25))
        visibility = GONE
        setOnClickListener { showNext() }
    }

    init {
        addView(changeTv)
    }

    fun setCanChange(canChange: Boolean) {
        changeTv.visibility = if (canChange) VISIBLE else GONE
    }

    override fun showLatexContent(contents: List<Latex>) {
        latexAnswers = contents
        // Clearing the other list keeps only one kind of answer, so showNext counts only the list
        // being shown.
        imageAnswers = emptyList()
        shown = 0
        showCurrent()
    }

    override fun showImages(images: List<String>) {
        imageAnswers = images
        latexAnswers = emptyList()
        shown = 0
        showCurrent()
    }

    private fun showNext() {
        val count = if (latexAnswers.isNotEmpty()) latexAnswers.size else imageAnswers.size
        if (count > 0) {
            // The index wraps round, so with 3 answers shown goes 0, 1, 2, 0.
            shown = (shown + 1) % count
            showCurrent()
        }
    }

    private fun showCurrent() {
        // The button's visibility also decides whether one answer or all of them are shown.
        val canChange = changeTv.visibility == VISIBLE
        when {
            latexAnswers.isNotEmpty() -> super.showLatexContent(if (canChange) listOf(latexAnswers[shown]) else latexAnswers)
            imageAnswers.isNotEmpty() -> super.showImages(if (canChange) listOf(imageAnswers[shown]) else imageAnswers)
            else -> showEmpty()
        }
    }
}
