/*
 * Shows one Monday-to-Sunday row for the current week below a header layout, drawing each day
 * through a WeekTileDrawer and turning taps into day selection. Nothing is computed until the
 * first global layout; that callback sizes the seven tiles from the view width, builds the week
 * list and selects today. onTouchEvent records touches, and the click handler then maps the
 * recorded point to a day with findDayAt. It passes that day through dayClickListener to
 * selectDay, which notifies onSelectedDayChanged and hands the day to the drawer before invalidate
 * repaints.
 */
package com.allalix.fudao.appointment.gotoclass.weekday

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.widget.TextView
import com.allalix.calendar.DayTileSize
import com.allalix.calendar.IndexHolder
import com.allalix.calendar.OnClickDayListener
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.calendar.getColor
import com.allalix.calendar.inflateLayout
import com.allalix.calendar.onNextGlobalLayout
import com.allalix.fudaoutil.extensions.view.setClickHandler
import com.allalix.calendar.toYearMonth
import com.allalix.calendar.currentYearMonthDay as today
import com.allalix.calendar.plusDays as addDays
import com.allalix.calendar.daysOf
import com.allalix.calendar.toCalendar
import com.allalix.fudao.appointment.R
import java.util.Calendar
import kotlin.math.abs

/**
 * @description：周视图
 */
@SuppressLint("Recycle")
class WeekView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    // Owns all paints and the selection state used at draw time; init overrides its paints from
    // XML attributes.
    private val tileDrawer = WeekTileDrawer(context)
    private var selectedDay: YearMonthDay? = null
    // Assigned only in the first layout callback. onDraw and findDayAt read it, so they rely on
    // that callback having run.
    private lateinit var dayTileSize: DayTileSize

    // Keeps the click handler inert until dayTileSize and weekDays exist.
    private var layoutReady = false

    private var touchX = 0F
    private var touchY = 0F
    // Set on ACTION_DOWN and cleared once a move drifts too far vertically. Only while it is set
    // does a click become a selection.
    private var tapPending = false

    // Seven days with Monday at index 0, one per tile column from left to right.
    private var weekDays: ArrayList<YearMonthDay> = arrayListOf()

    // Called with the new day only when the selection changes; see selectDay.
    var onSelectedDayChanged: (YearMonthDay) -> Unit = { }

    private val today = today()
    private val dayClickListener = object : OnClickDayListener {
        override fun onClickDay(yearMonthDay: YearMonthDay, yearMonth: YearMonth) {
            if (yearMonthDay.month == yearMonth.month) {
                selectedDay = yearMonthDay
                selectDay(yearMonthDay)
            }
        }
    }

    init {
        inflateLayout(this, R.layout.a_view_week, true)
        setWillNotDraw(false)
        attrs?.let {
            // When attrs is given, each paint value is replaced by the attribute or by the
            // fallback written here. Views inflated with attributes therefore use these fallbacks,
            // not the drawer's own defaults. The typed array is recycled once all values are read.
            context.obtainStyledAttributes(it, R.styleable.WeekView).run {
                tileDrawer.selectedCirclePaint.color = getColor(R.styleable.WeekView_wv_selectCircleColor, getColor(context, R.color.a_blue))
                tileDrawer.todayCirclePaint.color = getColor(R.styleable.WeekView_wv_todayCircleColor, getColor(context, R.color.a_appointment_bac_grey))
                tileDrawer.headerPaint.color = getColor(R.styleable.WeekView_wv_headerTextColor, getColor(context, R.color.a_appointment_text_first))
                tileDrawer.headerPaint.textSize = getDimension(R.styleable.WeekView_wv_headerTextSize, context.resources.getDimension(R.dimen.a_margin_large))

                tileDrawer.dateTextPaint.color = getColor(R.styleable.WeekView_wv_dateTextColor, getColor(context, R.color.a_appointment_text_first))
                tileDrawer.dateTextPaint.textSize = getDimension(R.styleable.WeekView_wv_dateTextSize, context.resources.getDimension(R.dimen.a_margin_large))

                tileDrawer.unselectedDatePaint.color = getColor(R.styleable.WeekView_wv_unselectedDateTextColor, getColor(context, R.color.a_appointment_text_first))
                tileDrawer.unselectedDatePaint.textSize = getDimension(R.styleable.WeekView_wv_unselectedDateTextSize, context.resources.getDimension(R.dimen.a_margin_large))

                tileDrawer.extraPaint.color = getColor(R.styleable.WeekView_wv_extraTextColor, getColor(context, R.color.a_appointment_text_third))
                tileDrawer.extraPaint.textSize = getDimension(R.styleable.WeekView_wv_extraTextSize, context.resources.getDimension(R.dimen.a_margin_large))

                tileDrawer.todayTextPaint.color = getColor(R.styleable.WeekView_wv_todayTextColor, getColor(context, R.color.a_appointment_white))
                tileDrawer.todayTextPaint.textSize = getDimension(R.styleable.WeekView_wv_todayTextSize, context.resources.getDimension(R.dimen.a_margin_large))

                tileDrawer.noteUnselectedPaint.color = getColor(R.styleable.WeekView_wv_noteUnselectedColor, getColor(context, R.color.a_appointment_text_third))
                tileDrawer.noteUnselectedPaint.textSize = getDimension(R.styleable.WeekView_wv_noteUnselectedTextSize, context.resources.getDimension(R.dimen.a_margin_small))
                tileDrawer.noteSelectedPaint.color = getColor(R.styleable.WeekView_wv_noteSelectedColor, getColor(context, R.color.a_appointment_white))
                tileDrawer.noteSelectedPaint.textSize = getDimension(R.styleable.WeekView_wv_noteSelectedTextSize, context.resources.getDimension(R.dimen.a_margin_small))

                tileDrawer.notePadding = getDimension(R.styleable.WeekView_wv_padding, dp(context, 6))
                recycle()
            }
        }

        // Width is only known after layout, so the tile width is width / 7. The week is built from
        // the date captured at construction, and selecting today fires onSelectedDayChanged once.
        onNextGlobalLayout {
            layoutReady = true
            dayTileSize = DayTileSize(width / 7F, dp(38), dp(22))
            weekDays = computeWeekDays(today)
            selectDay(today)
        }

        setClickHandler {
            // Uses the point stored by onTouchEvent. A tap on the header, between tiles or after a
            // large vertical drag selects nothing.
            if (layoutReady && tapPending) {
                findDayAt(touchX, touchY)?.let { offsetDay ->
                    dayClickListener.onClickDay(offsetDay, offsetDay.toYearMonth())
                    invalidate()
                }
            }
        }
    }

    // 获取当前周的日期
    private fun computeWeekDays(today: YearMonthDay): java.util.ArrayList<YearMonthDay> {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDay is 0 for Sunday and 1
        // to 6 for Monday to Saturday. Sunday is mapped to 7 so the week starts on Monday.
        val weekDay = today.toCalendar().get(Calendar.DAY_OF_WEEK) - 1
        // Steps back weekDay days to the day before this week's Monday, and the loop then adds 1
        // to 7 days. For a Wednesday, weekDay 3 gives the previous Sunday, so the list runs Monday
        // to Sunday; for a Sunday, weekDay 7 gives a list ending on that same Sunday.
        val startWeekDay = today.addDays(IndexHolder(-(daysOf(if (weekDay == 0) 7 else weekDay)).value))
        val selectedWeekRange = arrayListOf<YearMonthDay>().apply {
            (1..7).forEach {
                add(startWeekDay.addDays(daysOf(it)))
            }
        }
        return selectedWeekRange
    }

    // Returns null at or above the header's bottom edge. Otherwise the column is x divided by the
    // tile width, and the point counts only if it lies within touchRadius of that column's centre
    // horizontally. With a tile width of 150, x = 500 gives column 3, Thursday; x at the right
    // edge gives column 7, which getOrNull turns into null.
    private fun findDayAt(x: Float, y: Float): YearMonthDay? {
        if (y <= findViewById<TextView>(R.id.mondayTv).height) { // 标题的高度, 所以只有在y大于这个值时才去找是第几列
            return null
        }

        val col = (x / dayTileSize.width).toInt()
        val halfDayXCenter = col * dayTileSize.width + dayTileSize.halfWidth
        return when {
            abs(x - halfDayXCenter) < dayTileSize.touchRadius -> {
                weekDays.getOrNull(col)
            }
            else -> {
                null
            }
        }
    }

    // Compares against the drawer's selection, which starts as null, so the first call always
    // notifies. Reselecting the same day stores it again without notifying. No redraw happens
    // here; callers invalidate where needed.
    private fun selectDay(offsetDay: YearMonthDay) {
        if (tileDrawer.selectedDay != offsetDay) {
            onSelectedDayChanged(offsetDay)
        }
        tileDrawer.selectedDay = offsetDay
    }

    // Tiles sit below the header row: each centre is half a tile height under the header's bottom
    // edge. x starts at half a tile width and advances one tile width per day, so seven tiles fill
    // the width. col and row are passed as 0.
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val halfWidth = dayTileSize.halfWidth
        val centerY = dayTileSize.halfHeight + findViewById<TextView>(R.id.fridayTv).height

        if (weekDays.size > 0) {
            var daysX = halfWidth
            weekDays.forEach {
                val yearMonth = it.toYearMonth()
                tileDrawer.draw(canvas!!, it, yearMonth, daysX, centerY, 0, 0, dayTileSize)
                daysX += dayTileSize.width
            }
        }

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the measured width but forces the height to 76 dp, whatever the height spec
        // allows.
        setMeasuredDimension(measuredWidth, dp(76).toInt())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Multi-touch events are not consumed, so they never register a tap.
        if (event.pointerCount > 1) {
            return false
        }
        when (event.action) {
            ACTION_DOWN -> {
                touchX = event.x
                touchY = event.y
                tapPending = true
            }
            // Storing the release point means the hit test uses where the finger lifted, not where
            // it went down.
            ACTION_UP -> {
                touchX = event.x
                touchY = event.y
            }
            ACTION_MOVE -> {
                if (tapPending) {
                    // Only vertical drift is checked, against 50 raw pixels rather than dp. Once
                    // false, it stays false until the next ACTION_DOWN.
                    tapPending = abs(event.y - touchY) < 50 // 限制下手指移动，太大则不触发
                }
            }
        }
        // The base view performs the standard click detection that leads to the handler registered
        // in init.
        return super.onTouchEvent(event)
    }

    // Replaces the whole map the drawer reads. postInvalidate allows this call from a thread other
    // than the UI thread.
    fun setExtraInfos(infos: HashMap<YearMonthDay, String>) {
        tileDrawer.dayInfos = infos
        postInvalidate()
    }

    // Reads the current date afresh and gives it to the drawer, so the today highlight and the
    // selection both follow it.
    fun selectToday() {
        val day = today()
        tileDrawer.today = day
        selectDay(day)
        invalidate()
    }
}
