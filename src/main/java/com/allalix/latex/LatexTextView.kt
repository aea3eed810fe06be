/*
 * Text view that renders a list of Latex items: TEXT items are parsed as HTML with newlines turned
 * into breaks, and every other item becomes an image span plus a click span calling
 * latexClickListener, with a LatexClickableSpan added for images and tables when image clicks are
 * on. The movement method decides which of these click spans react, since LatexMovementMethod only
 * handles LatexClickableSpan.
 */
package com.allalix.latex

import android.content.Context
import android.os.Parcelable
import android.support.v7.widget.AppCompatTextView
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.View
import android.widget.TextView

class LatexTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Setting this replaces the movement method with LinkMovementMethod, so setGestureDetector has
     * no effect afterwards until setImageClickable(true) is called.
     */
    var latexClickListener: (Latex) -> Unit  = { }
        set(value) {
            field = value
            movementMethod = LinkMovementMethod.getInstance()
        }
    private var imageClickable = false

    private val latexes: MutableList<Latex> = ArrayList()

    private fun createClickableSpan(latex: Latex): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View?) {
                latexClickListener.invoke(latex)
            }
        }
    }

    private fun updateText() {
        val builder = SpannableStringBuilder()
        latexes.forEach {
            builder.append(createLatexSpan(it))
        }
        builder.append(" ")
        // The text is set on a later message; each call builds fresh image spans, which start
        // their own image loads.
        post { setText(builder, TextView.BufferType.SPANNABLE)
        }
    }

    private fun createLatexSpan(latex: Latex): SpannableString {
        return if (latex.type != LatexType.TEXT) {
            val content = latex.content
            val spannableString = SpannableString(content)
            // Both spans cover the item's whole content string, which the image span replaces when
            // drawn.
            spannableString.setSpan(LatexImageSpan(latex, this), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val clickableSpan = createClickableSpan(latex)
            spannableString.setSpan(clickableSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only when a listener was set before the text is built; setting it later affects only
            // text built afterwards.
            if (imageClickable && clickListener != null && (latex.type == LatexType.IMAGE || latex.type == LatexType.TABLE)) {
                spannableString.setSpan(LatexClickableSpan(clickListener!!, latex), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannableString
        } else {
            val text = latex.content.replace("\n", "<br>")
            val sp = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)
            SpannableString(sp)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        // Rebuilds the spans from the kept list after the superclass restores its state.
        updateText()
    }

    fun setGestureDetector(detector: GestureDetector) {
        if (movementMethod is LatexMovementMethod) {
            (movementMethod as LatexMovementMethod).setGestureDetector(detector)
        }
    }

    fun setImageClickable(clickable: Boolean) {
        imageClickable = clickable
        // Turning clicks off falls back to the view's default movement method.
        movementMethod = if (clickable) LatexMovementMethod() else defaultMovementMethod
    }


    fun setLatexs(latexs: List<Latex>) {
        latexes.clear()
        latexes.addAll(latexs)
        updateText()
    }

    private var clickListener: LatexClickListener? = null

    fun setLatexClickListener(latexClickListener: LatexClickListener) {
        clickListener = latexClickListener
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, LatexConstants.RESOURCE_IDS)
        // Image clicks default to on when the attribute is absent.
        imageClickable = ta.getBoolean(LatexConstants.NONE, true)
        setImageClickable(imageClickable)
        includeFontPadding = false
        ta.recycle()
    }
}
