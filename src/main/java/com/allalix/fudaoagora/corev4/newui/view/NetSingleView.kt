/*
 * Draws a six-bar signal meter whose bars grow taller from left to right, coloured by a level set
 * through setSingle. setSingle clamps the level to 0..6 and asks for a redraw. onDraw turns a
 * nonzero level into a lit-bar count of 7 minus the level, so a lower level lights more bars, and
 * level 0 leaves every bar grey. drawBars picks the lit colour from that count and paints the
 * remaining bars grey, changing the colour of one shared Paint for each group.
 */
package com.allalix.fudaoagora.corev4.newui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quabetra.Styleable
import com.allalix.yxdnaui.DisplayUtil

@SuppressLint("Recycle")
class NetSingleView: View {

    private var single = 0
    private val redColor = Color.parseColor("#FF4D2B")
    private val orangeColor = Color.parseColor("#FF9901")
    private val greenColor = Color.parseColor("#00C17D")
    private val greyColor = Color.parseColor("#939393")

    /**
     * The state colours start at the defaults above and are replaced by the XML attributes when
     * those are given.
     */
    private var redStateColor = redColor
    private var orangeStateColor = orangeColor
    private var greenStateColor = greenColor
    private var greyStateColor = greyColor

    private val paint = Paint()
    /**
     * Geometry is in dp: bar i sits at x = barStartX + xStep*i and runs from barBaseY - 2 -
     * yStep*i down to barBaseY, so bar 0 is at x 10 from y 14 to 16 and bar 5 is at x 25 from y 4
     * to 16.
     */
    private val xStep = 3
    private val yStep = 2
    private val barCount = 6
    private val barStartX = 10F
    private val barBaseY = 16F

    /**
     * The only constructor is the XML-inflation one, so an attribute set is required; each bar is
     * a single vertical stroke 1.5 dp wide.
     */
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.NetSingleView)

        redStateColor = typedArray.getColor(Styleable.NetSingleView_single_red, redColor)
        orangeStateColor = typedArray.getColor(Styleable.NetSingleView_single_orange, orangeColor)
        greenStateColor = typedArray.getColor(Styleable.NetSingleView_single_green, greenColor)
        greyStateColor = typedArray.getColor(Styleable.NetSingleView_single_grey, greyColor)

        // The colour starts as grey, and drawBars sets it again on every draw.
        paint.isAntiAlias = true
        paint.color = greyStateColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DisplayUtil.dpToPx(context, 1.5F)
    }

    /**
     * singleNum is the number of lit bars: 1 or 2 are red, 3 or 4 orange, 5 or more green, and 0
     * leaves all of them grey; bars from singleNum up to barCount stay grey.
     */
    private fun drawBars(canvas: Canvas, singleNum: Int) {
        if (singleNum == 0) {
            paint.color = greyStateColor
            for (i in 0 until barCount) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
        } else if (singleNum in 1..2) {
            paint.color = redStateColor
            for (i in 0 until singleNum) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
            paint.color = greyStateColor
            for (i in singleNum until barCount) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
        } else if (singleNum in 3..4) {
            paint.color = orangeStateColor
            for (i in 0 until singleNum) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
            paint.color = greyStateColor
            for (i in singleNum until barCount) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
        } else if (singleNum >= 5) {
            paint.color = greenStateColor
            for (i in 0 until singleNum) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
            paint.color = greyStateColor
            // When singleNum is 6 this loop runs zero times, because no bars are left.
            for (i in singleNum until barCount) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
        } else {
            paint.color = greenStateColor
            for (i in 0 until barCount) {
                canvas.drawLine(
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY - 2 - yStep * i),
                        DisplayUtil.dpToPx(context, barStartX + xStep * i),
                        DisplayUtil.dpToPx(context, barBaseY),
                        paint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Level 0 is handled separately because 7 - 0 would light seven green bars instead of
        // none; levels 1..6 map to 6..1 lit bars, so level 2 lights 5 green bars and level 5
        // lights 2 red ones.
        if (single == 0) {
            drawBars(canvas, 0)
        } else {
            drawBars(canvas, 7 - single)
        }
    }

    fun setSingle(single: Int) {
        // Out-of-range input is clamped, so -3 becomes 0 and 9 becomes 6; postInvalidate lets this
        // be called from a thread other than the UI thread.
        this.single = when {
            single < 0 -> 0
            single > 6 -> 6
            else -> single
        }
        postInvalidate()
    }
}
