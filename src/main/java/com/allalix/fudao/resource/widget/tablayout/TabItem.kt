/*
 * Draws one tab label and, while active, an indicator along its bottom edge, either a centered
 * triangle or a rounded bar. The owning layout sets the style fields and the text before adding
 * the view; onMeasure then sizes it to the text bounds plus indicatorPadding and indicatorHeight
 * above and below, and onDraw uses those measured sizes. setActive only flips a flag and
 * invalidates, so colors change on the next draw.
 */
package com.allalix.fudao.resource.widget.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.dip

/**
 * positon is the index the layout reads when this tab is tapped.
 */
class TabItem @JvmOverloads constructor(
        val positon: Int,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    internal var indicatorAngle = false

    private var indicatorWidth = 0

    internal var indicatorHeight = 0

    internal var indicatorColor = 0

    /**
     * Pushed into textPaint at once, so the size used by onMeasure matches.
     */
    internal var tabTextSize = 0F
        set(value) {
            field = value
            textPaint.textSize = value
        }

    internal var tabNormalTextColor = 0

    internal var tabSelectedTextColor = 0

    internal var tabTextBold: Boolean = false
        set(value) {
            field = value
            textPaint.isFakeBoldText = value
        }

    internal var indicatorPadding = 0

    private var text: String = ""

    private var textWidth = 0

    private var textHeight = 0

    private val textBound: Rect by lazy { Rect() }

    private val textPaint: Paint by lazy { Paint() }

    private val indicatorPaint: Paint by lazy { Paint() }

    private val indicatorRect by lazy { RectF() }

    private val indicatorPath by lazy { Path() }

    private var selected: Boolean = false

    init {
        textPaint.isDither = true
        textPaint.isAntiAlias = true
        indicatorPaint.isDither = true
        indicatorPaint.isAntiAlias = true
        indicatorPaint.style = Paint.Style.FILL_AND_STROKE
        // Only a default; the layout overwrites indicatorPadding right after construction.
        indicatorPadding = context.dip(2)
        indicatorWidth = context.dip(10)
    }

    /**
     * Sizes from the last onMeasure; these private fields shadow the View width and height
     * getters.
     */
    private var width: Int = 0

    private var height: Int = 0

    fun setActive(active: Boolean) {
        selected = active
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        textPaint.color = if (selected) tabSelectedTextColor else tabNormalTextColor
        // For example, indicatorHeight 4 and padding 2 put the text box top at 6.
        val top = indicatorHeight + indicatorPadding
        textBound.set(0, top, textWidth, top + textHeight)
        // Baseline that centers the text vertically inside textBound
        val baseLineY = (textBound.bottom + textBound.top - textPaint.fontMetricsInt.bottom - textPaint.fontMetricsInt.top) / 2F
        canvas.drawText(text, 0F, baseLineY, textPaint)
        indicatorPaint.color = indicatorColor
        if (selected) {
            if (indicatorAngle) {
                indicatorPath.reset()
                // The triangle's base is indicatorWidth, centered on the bottom edge, with its
                // apex indicatorHeight above: in a 60px tab with a 30px base the corners sit at 15
                // and 45.
                indicatorPath.moveTo((this.width - indicatorWidth) / 2F, height.toFloat())
                indicatorPath.lineTo((this.width + indicatorWidth) / 2F, height.toFloat())
                indicatorPath.lineTo(this.width / 2F, (height - indicatorHeight).toFloat())
                indicatorPath.close()
                canvas.drawPath(indicatorPath, indicatorPaint)
            } else {
                indicatorRect.set(0F, (height - indicatorHeight).toFloat(), width.toFloat(), height.toFloat())
                // A corner radius of half the bar height turns the full-width bar into a pill.
                canvas.drawRoundRect(indicatorRect, indicatorHeight / 2F, indicatorHeight / 2F, indicatorPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored: a text 20px high with padding 2 and indicator 4 measures
        // 20 + 12 = 32.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        textPaint.getTextBounds(text, 0, text.length, textBound)
        textWidth = textBound.width()
        textHeight = textBound.height()
        width = textWidth
        height = textHeight + (indicatorPadding + indicatorHeight) * 2
        setMeasuredDimension(width, height)
    }

    fun setText(content: String) {
        // This triggers no relayout, so the text must be set before the first measure.
        text = content
    }
}
