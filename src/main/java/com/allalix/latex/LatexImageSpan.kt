/*
 * Draws one Latex item as an image inside text, scaled from the text size or screen density and
 * capped at the view width. getSize reports the scaled width and reshapes the line metrics, and
 * draw paints the bitmap once it exists. The first draw with a live view starts a Glide load whose
 * target returns the bitmap through setBitmap, which redraws the view.
 */
package com.allalix.latex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class LatexImageSpan(
        private val latex: Latex,
        textView: LatexTextView
) : ReplacementSpan() {

    private var imageTarget: LatexImageTarget? = null

    val textView : LatexTextView? get() = textViewRef.get()

    /**
     * Held weakly so a pending span or image load does not keep the view alive; once the view is
     * gone, no load is started and no invalidation happens.
     */
    private val textViewRef = WeakReference(textView)

    private val screenDensity: Float  = textView.context.getScreenDensity()

    /**
     * With a 60px text size this is 1, so a LATEX or TABLE item is drawn at its own pixel size.
     */
    private val textSizeUnit: Float = textView.textSize / 60

    private var drawable: Drawable? = null

    /**
     * Fixed on first use from the view width at that moment; a width of 0 leaves it unshrunk.
     * Other types throw.
     */
    private val scaleLazy: Float by lazy {
        when (latex.type) {
            LatexType.IMAGE -> fitScale(screenDensity, this.textView?.width?: 0)
            LatexType.TABLE, LatexType.LATEX -> fitScale(textSizeUnit, this.textView?.width?: 0)
            else -> throw IllegalArgumentException()
        }
    }

    private val widthLazy: Int by lazy {
        val fl = latex.width * scale
        // Clamped to at least 1 pixel, e.g. width 1 at scale 0.5 gives 0.5, which becomes 1.
        if (fl < 1) 1 else fl.roundToInt()
    }

    private val heightLazy: Int by lazy {
        val fl = latex.height * scale
        if (fl < 1) 1 else fl.roundToInt()
    }

    val scale: Float get() = scaleLazy

    val height2: Int get() = heightLazy

    val width2: Int get() = widthLazy

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (drawable != null) {
            canvas.save()
            val fontMetricsInt = paint.fontMetricsInt
            val descent = fontMetricsInt.descent
            // Shifts the image so its middle sits on the midpoint between the line's ascent and
            // descent.
            canvas.translate(x, y + descent - (descent - fontMetricsInt.ascent) / 2 - height2 / 2.0f)
            drawable!!.draw(canvas)
            canvas.restore()
        }

        val view = textView
        if (view != null && imageTarget == null) {
            val target = LatexImageTarget(this)
            Glide.with(view)
                    .asBitmap()
                    .load(latex.content)
                    .into(target)
            imageTarget = target
        }
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        updateMetrics(fmi, paint)

        return width2
    }

    fun setBitmap(bitmap: Bitmap) {
        val bitmapDrawable = BitmapDrawable(null, bitmap)
        bitmapDrawable.setBounds(0, 0, width2, height2)
        this.drawable = bitmapDrawable
        textView?.invalidate()
    }

    // Shrinks the scale so that the scaled latex is no wider than the view.
    private fun fitScale(scale: Float, viewWidth: Int): Float {
        var s = scale
        if (viewWidth > 0 && s * latex.width > viewWidth) {
            s = viewWidth.toFloat() / latex.width
        }
        return s
    }

    // Centers the image height around the middle of the text line.
    private fun adjustFontMetrics(fmi: Paint.FontMetricsInt) {
        // E.g. ascent -40 and descent 10 give a middle of -14; a 30px image then gets ascent -29
        // and descent 1.
        val avg = fmi.ascent + ((fmi.descent - fmi.ascent) / 2.0f + 0.5).roundToInt()
        fmi.ascent = avg - height2 / 2
        fmi.descent = avg + height2 / 2
        fmi.top = fmi.ascent
        fmi.bottom = fmi.descent
    }

    private fun updateMetrics(fmi: Paint.FontMetricsInt?, paint: Paint) {
        p.set(paint)
        if (fmi != null) {
            p.getFontMetricsInt(fmi)
            adjustFontMetrics(fmi)
        }
    }

    private val p = Paint()
}
