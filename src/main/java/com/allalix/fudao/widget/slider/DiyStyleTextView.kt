/*
 * A text view that paints every substring matching a regex in one color. setText passes all text
 * through applyHighlights, which collects each match's start and text and covers it with a span
 * that applies the stored color when drawn. highlightPattern only stores the regex and color, so
 * it must be called before setText for that text to be colored.
 */
package com.allalix.fudao.widget.slider

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import java.util.regex.Pattern

public class DiyStyleTextView : AppCompatTextView {
    /**
     * Parallel to matchTexts: index i holds the start of match i; both are cleared on each pass.
     */
    private val matchStarts: MutableList<Int> = mutableListOf()
    private val matchTexts: MutableList<String> = mutableListOf()
    /**
     * While empty, text gets no spans.
     */
    private var colorRegex: String = ""
    private var color: Int = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setText(text: CharSequence, type: TextView.BufferType) {
        // updateView is false because the super call here already shows the result.
        super.setText(applyHighlights(text, false), type)
    }

    public fun highlightPattern(colorRegex: String, color: Int): DiyStyleTextView {
        movementMethod = LinkMovementMethod.getInstance()
        this.colorRegex = colorRegex
        this.color = color
        return this
    }

    fun applyHighlights(text: CharSequence, updateView: Boolean): CharSequence {
        // Empty text is returned unchanged, without spans.
        if (TextUtils.isEmpty(text)) {
            if (updateView)
                super.setText(text)
            return text
        }

        val spannable = SpannableStringBuilder(text)
        if (!TextUtils.isEmpty(colorRegex)) {
            matchStarts.clear()
            matchTexts.clear()
            val p = Pattern.compile(colorRegex)
            val matcher = p.matcher(text)

            while (matcher.find()) {
                matchTexts.add(matcher.group())
                matchStarts.add(matcher.start())
            }

            val size = matchStarts.size
            (0 until size).forEach { i ->
                val start = matchStarts[i]
                val clickText = matchTexts[i]
                // For regex "\\d+" on "ab12cd3", spans cover [2,4) and [6,7).
                spannable.setSpan(ClickSpan(clickText), start, start + clickText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (updateView)
            super.setText(spannable)
        return spannable
    }

    private inner class ClickSpan(clickText: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            TODO("not implemented")
        }

        override fun updateDrawState(ds: TextPaint) {
            // Reads the outer view's color field when the span is drawn.
            ds.color = color
        }

    }

    constructor(context: Context) : super(context)
}
