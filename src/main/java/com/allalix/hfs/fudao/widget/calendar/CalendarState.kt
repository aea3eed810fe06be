package com.allalix.hfs.fudao.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import com.allalix.calendar.DayTileDrawer
import com.allalix.calendar.DayTileSize
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.currentYearMonthDay
import com.allalix.hfs.fudao.R

/**
 * What the calendar shows, shared by all its month pages: the selected day, today, and the text
 * under each day of the months that have been given one. It draws each day tile from that: the date
 * on a circle when selected, in red when it is today, dimmed when the day belongs to a neighbouring
 * month, and the day's text below the date.
 */
class CalendarState(context: Context) : DayTileDrawer {

    private var selected: YearMonthDay? = null
    private var today: YearMonthDay = currentYearMonthDay()
    private val infos = HashMap<YearMonth, Map<YearMonthDay, String>>()

    private val density = context.resources.displayMetrics.density
    private val dateColor = ContextCompat.getColor(context, R.color.b33)
    private val otherMonthColor = ContextCompat.getColor(context, R.color.c28)
    private val todayColor = ContextCompat.getColor(context, R.color.r25)
    private val selectedTextColor = ContextCompat.getColor(context, R.color.c01)
    private val infoColor = ContextCompat.getColor(context, R.color.b24)

    private val datePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 15 * density
    }
    private val infoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 10 * density
        color = infoColor
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.r25)
    }

    fun selected(): YearMonthDay? = selected

    fun setSelected(day: YearMonthDay) {
        selected = day
    }

    fun setToday(day: YearMonthDay) {
        today = day
    }

    fun setBgColor(context: Context, @ColorRes colorId: Int) {
        selectedPaint.color = ContextCompat.getColor(context, colorId)
    }

    fun monthInfos(): MutableMap<YearMonth, Map<YearMonthDay, String>> = infos

    override fun draw(canvas: Canvas, currentDate: YearMonthDay, currentYearMonth: YearMonth,
                      dx: Float, dy: Float, monthColor: Int, todayColor: Int, dayTileSize: DayTileSize) {
        val inMonth = currentDate.month == currentYearMonth.month
        // The date sits a little above the tile's centre, so the day's text fits under it.
        val dateY = dy - 2 * density
        if (inMonth && currentDate == selected) {
            canvas.drawCircle(dx, dateY - datePaint.textSize / 3, dayTileSize.touchRadius, selectedPaint)
        }
        datePaint.color = when {
            !inMonth -> otherMonthColor
            currentDate == selected -> selectedTextColor
            currentDate == today -> this.todayColor
            else -> dateColor
        }
        canvas.drawText(currentDate.date.toString(), dx, dateY, datePaint)
        if (inMonth) {
            infos[currentYearMonth]?.get(currentDate)?.let {
                canvas.drawText(it, dx, dateY + infoPaint.textSize + 4 * density, infoPaint)
            }
        }
    }
}
