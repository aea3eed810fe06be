/*
 * Draws a single tab: its title text and, when selected, an indicator beneath it, with the size
 * taken from the text's measured bounds. The owning layout sets the styling fields and the text
 * before the view is measured. onMeasure records the text width and height, and onDraw reuses them
 * to centre the text between a top band and a bottom band, each the height of the padding plus the
 * indicator. setItemSelected only flips a flag and redraws.
 */
package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser.tablayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import org.jetbrains.anko.b

class TabItem @JvmOverloads constructor(
    private val position: Int,
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    internal var indicatorAngle: Boolean = false
    internal var indicatorHeight: Int = 0
    internal var indicatorColor: Int = 0

    /**
     * The setter copies the size into the text paint because onMeasure reads the text bounds from
     * that paint.
     */
    internal var tabTextSize: Float = 0F
        set(value) {
            field = value
            textPaint.textSize = value
        }
    internal var tabNormalTextColor: Int = 0
    internal var tabSelectedTextColor: Int = 0
    internal var tabTextBold: Boolean = false
        set(value) {
            field = value
            textPaint.isFakeBoldText = value
        }

    internal var indicatorPadding: Int = 0

    val positon: Int get() = position

    /**
     * The paints and shapes are created lazily and reused on every draw; init touches both paints,
     * so they exist from construction.
     */
    private val textPaint by lazy { Paint() }
    private val indicatorPaint by lazy { Paint() }
    private val indicatorRect by lazy { RectF() }
    private val indicatorPath by lazy { Path() }
    private val textBound by lazy { Rect() }

    private var text = ""
    private var selected = false

    private var indicatorWidth = 0
    private var textWidth = 0
    private var textHeight = 0

    private var width = 0
    private var height = 0

    init {
        textPaint.isDither = true
        textPaint.isAntiAlias = true

        indicatorPaint.isDither = true
        indicatorPaint.isAntiAlias = true
        indicatorPaint.style = Paint.Style.FILL_AND_STROKE

        // Default padding and indicator width; the owning layout can overwrite the padding later,
        // while indicatorWidth is only used by the triangle indicator.
        indicatorPadding = context.b(2)
        indicatorWidth = context.b(10)
    }

    fun setItemSelected(se: Boolean) {
        selected = se
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制文字
        textPaint.color = if (selected) tabSelectedTextColor else tabNormalTextColor
        textBound.apply {
            // The text box starts below a top band of indicatorHeight plus padding, which mirrors
            // the band kept at the bottom for the indicator.
            top = indicatorHeight + indicatorPadding
            left = 0
            right = textWidth
            bottom = top + textHeight
        }
        // Centres the glyphs vertically in the text box using font metrics: with the box running
        // from 8 to 38, the baseline is (46 minus metric bottom minus metric top) divided by two.
        val baseline = (textBound.bottom + textBound.top - textPaint.fontMetricsInt.bottom - textPaint.fontMetricsInt.top) / 2F
        canvas.drawText(text, 0F, baseline, textPaint)

        //绘制指示器
        indicatorPaint.color = indicatorColor
        if (selected) {
            // Triangle mode draws a point-up triangle with a base of indicatorWidth, centred on
            // the bottom edge, with its tip indicatorHeight above that edge.
            if (indicatorAngle) {
                indicatorPath.apply {
                    reset()
                    moveTo((width - indicatorWidth) / 2F, height.toFloat())
                    lineTo((width + indicatorWidth) / 2F, height.toFloat())
                    lineTo(width / 2F, (height - indicatorHeight).toFloat())
                    close()
                    canvas.drawPath(this, indicatorPaint)
                }
            } else {
                // Bar mode spans the full width, and a corner radius of half the height rounds the
                // ends into a pill.
                indicatorRect.set(0F, (height - indicatorHeight).toFloat(), width.toFloat(), height.toFloat())
                canvas.drawRoundRect(indicatorRect, indicatorHeight / 2F, indicatorHeight / 2F, indicatorPaint)
            }
        }
    }

    /**
     * The measure specs are overridden: the size is always the text bounds plus two bands, so with
     * a text height of 30, padding of 4 and an indicator height of 4, the tab is 30 + 16 = 46
     * tall.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        textPaint.getTextBounds(text, 0, text.length, textBound)
        textWidth = textBound.width()
        textHeight = textBound.height()
        width = textWidth
        height = textHeight + (indicatorPadding + indicatorHeight) * 2

        setMeasuredDimension(width, height)
    }

    /**
     * Only stores the text and does not request a new layout, so it must be called before the view
     * is measured to affect its size.
     */
    fun setText(content: String) {
        text = content
    }

}
