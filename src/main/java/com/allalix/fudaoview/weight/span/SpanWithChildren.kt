/*
 * A tree of spannable parts: each node writes its children into a shared builder in order, then
 * sets its own span object over the range they wrote. The root has no span object, so it only
 * joins its children. Example: addText("a") then foregroundColor { addText("bc") } gives "abc"
 * with the color span over 1..3.
 */
package com.allalix.fudaoview.weight.span

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

class SpanWithChildren(private val content: Any? = null) : SpannableContent() {

    private val children = arrayListOf<SpannableContent>()

    override fun fillSpannable(builder: SpannableStringBuilder) {
        val start = builder.length
        children.forEach {
            it.fillSpannable(builder)
        }
        if (content != null) {
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted later at the range start take the span,
            // while text inserted at the end does not. If the children wrote nothing, the range is
            // empty.
            builder.setSpan(content, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    fun foregroundColor(color: Int, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        this.span(ForegroundColorSpan(color), init)
        return this
    }

    fun drawable(drawable: Drawable): SpanWithChildren {
        this.span(DrawableSpan(drawable))
        {
            // A replacement span needs at least one character to replace; the space gives the
            // range length 1.
            addText(" ")
        }
        return this
    }
    fun drawableSpan(drawable: Drawable,paddingRect:Rect,textSize:Float,textColor:Int,  init: SpanWithChildren.() -> Unit): SpanWithChildren {
        this.span(BorderedTextSpan(drawable = drawable,paddingRect = paddingRect,textSize = textSize,textColor = textColor), init)
        return this
    }

    fun margin(width: Int): SpanWithChildren {
        this.span(SpaceSpan(width))
        {
            addText(" ")
        }
        return this
    }

    fun span(what: Any, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        // init fills the child before it is attached; if init throws, the child is never added.
        val tmpChild = SpanWithChildren(what)
        tmpChild.init()
        this.children.add(tmpChild)
        return this
    }

    fun absoluteSize(size: Float, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        // The size is truncated to whole pixels, so 14.7 becomes 14.
        this.span(AbsoluteSizeSpan(size.toInt()), init)
        return this
    }


    fun style(style: Int, init: SpanWithChildren.() -> Unit): SpanWithChildren {
        this.span(StyleSpan(style), init)
        return this
    }

    fun addText(text: String) {
        children.add(PlainTextSpan(text))
    }

    /** [addText] and [foregroundColor] under the names some callers use. */
    fun append(text: String) = addText(text)

    fun color(color: Int, init: SpanWithChildren.() -> Unit) = foregroundColor(color, init)


}
