/*
 * Builds styled text as a tree: each node appends its children's text to a SpannableStringBuilder,
 * then covers the range they wrote with its own span, so nested calls stack styles over the same
 * characters. The root, created with no span, only concatenates.
 */
package com.allalix.hfs.fudao.widget.span

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class SpanWithChildren(private val span: Any? = null) : SpanPart() {
    private val children: MutableList<SpanPart> = mutableListOf()

    fun color(color: Int, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        add(ForegroundColorSpan(color), init)
        return this
    }

    fun style(style: Int, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        add(StyleSpan(style), init)
        return this
    }

    fun size(size: Float, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        add(AbsoluteSizeSpan(size.toInt()), init)
        return this
    }

    fun add(span: Any, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        val it = SpanWithChildren(span)
        it.init()
        children.add(it)
        return this
    }

    fun margin(margin: Int): SpanWithChildren {
        add(IndentSpan(margin)) {
            text(" ")
        }
        return this
    }

    fun text(text: String) {
        children.add(TextSpan(text))
    }

    /**
     * Start is read before the children write, so the span covers exactly their text; builder
     * length 3 plus child text "ab" gives range 3 to 5, and no child text gives an empty range.
     */
    override fun apply(builder: SpannableStringBuilder) {
        val start = builder.length
        children.forEach { child ->
            child.apply(builder)
        }
        span?.let {
            builder.setSpan(it, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
}
