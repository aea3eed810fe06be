/*
 * Paints one day cell of the week strip: given a day and its cell centre, it draws a filled circle
 * when the day is selected or is today, the date number or the today label at the centre, and an
 * optional note string below. The host view sets selectedDay, today and dayInfos, then calls draw
 * once per cell on each repaint. All paints are public, so the host can override their colours and
 * sizes after construction.
 */
package com.allalix.fudao.appointment.gotoclass.weekday

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import com.allalix.calendar.DayTileDrawer
import com.allalix.calendar.DayTileSize
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.calendar.getColor
import com.allalix.calendar.getDimension2
import com.allalix.fudao.appointment.R

/**
 * @description： 日历绘制类
 */
class WeekTileDrawer(context: Context) : DayTileDrawer {
    val selectedCirclePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        this.color = getColor(context, R.color.a_blue)
        this.isAntiAlias = true
    }

    val todayCirclePaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        this.color = getColor(context, R.color.a_appointment_date_red)
        this.isAntiAlias = true
    }

    val headerPaint: Paint = createPaint(context, R.color.a_appointment_white, R.dimen.a_margin_large)
    val dateTextPaint: Paint = createPaint(context, R.color.a_appointment_text_first, R.dimen.a_margin_large)
    val unselectedDatePaint: Paint = createPaint(context, R.color.a_appointment_text_first, R.dimen.a_margin_large)
    val extraPaint: Paint = createPaint(context, R.color.a_appointment_text_third, R.dimen.a_margin_large)
    val todayTextPaint: Paint = createPaint(context, R.color.a_appointment_white, R.dimen.a_margin_large)

    val noteUnselectedPaint: Paint = createPaint(context, R.color.a_appointment_text_third, R.dimen.a_margin_small)
    val noteSelectedPaint: Paint = createPaint(context, R.color.a_appointment_white, R.dimen.a_margin_small)

    /**
     * Metrics are read once, from the note paint as first built. A later textSize change on
     * noteSelectedPaint does not update them, so note placement keeps the size set at
     * construction.
     */
    private val fontMetrics = noteSelectedPaint.getFontMetrics()

    /**
     * Gap in pixels between the centre line and the top of the note text. WeekView may replace it
     * from its padding attribute.
     */
    var notePadding = dp(context, 6)


    // 日期下方显示的附加信息
    var dayInfos: HashMap<YearMonthDay, String> = HashMap()

    /**
     * Reused for every circle so that draw allocates nothing. It is overwritten before each
     * drawOval.
     */
    private val ovalRect = RectF()

    /**
     * Builds an anti-aliased, centre-aligned text paint, so the x passed to drawText is the
     * horizontal centre of the text.
     */
    private fun createPaint(context: Context, @ColorRes color: Int, @DimenRes textSize: Int): Paint {
        return Paint().apply {
            this.color = getColor(context, color)
            this.textSize = getDimension2(context, textSize)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Compared by equality with each drawn day; while it is null, no cell gets the selection
     * circle.
     */
    var selectedDay:YearMonthDay? = null

    var today: YearMonthDay = com.allalix.calendar.currentYearMonthDay()

    /**
     * Draws in this order: circle, then note, then date text, so the text lands on top of the
     * circle. The note baseline is centerY - ascent + notePadding, and ascent is negative. With
     * ascent -20 and padding 18, the note baseline sits at centerY + 38, below the date.
     */
    override fun draw(canvas: Canvas, yearMonthDay: YearMonthDay, yearMonth: YearMonth, centerX: Float, centerY: Float, col: Int, row: Int, dayTileSize: DayTileSize) {
        val dayInfo = dayInfos.get(yearMonthDay)
        val selected = selectedDay == yearMonthDay

        if (selected) {
            // The circle fills a square of side twice touchRadius around the centre, which matches
            // the horizontal tap tolerance WeekView uses.
            ovalRect.set(centerX - dayTileSize.touchRadius, centerY - dayTileSize.touchRadius, centerX + dayTileSize.touchRadius, centerY + dayTileSize.touchRadius)
            canvas.drawOval(ovalRect, selectedCirclePaint) // 画出圆
        }
        // 画出附加信息
        dayInfo?.let {
            if (selected) {
                canvas.drawText(it, centerX, centerY - fontMetrics.ascent + notePadding, noteSelectedPaint)
            } else {
                canvas.drawText(it, centerX, centerY - fontMetrics.ascent + notePadding, noteUnselectedPaint)
            }
        }

        // Today takes precedence over the date number and shows the today label instead. When
        // today is selected, the selection circle drawn above stands behind the label; otherwise
        // the today circle is drawn first.
        if (today == yearMonthDay) { // 画出今天
            if (selected) {
                canvas.drawText("今", centerX, centerY, todayTextPaint)
            } else {
                ovalRect.set(centerX - dayTileSize.touchRadius, centerY - dayTileSize.touchRadius, centerX + dayTileSize.touchRadius, centerY + dayTileSize.touchRadius)
                canvas.drawOval(ovalRect, todayCirclePaint)
                canvas.drawText("今", centerX, centerY, todayTextPaint)

                canvas.drawText(dayInfo ?: "", centerX, centerY - fontMetrics.ascent + notePadding, noteSelectedPaint)
            }
        } else {
            if (selected) {
                // A selected ordinary day uses the today text paint, so its number is drawn the
                // same way as the label on a filled circle.
                canvas.drawText(yearMonthDay.date.toString(), centerX, centerY, todayTextPaint)
            } else {
                canvas.drawText(yearMonthDay.date.toString(), centerX, centerY, unselectedDatePaint)
            }

        }
    }
}
