/*
 * Shows a month calendar as a ViewPager of MonthView pages over a fixed window of months, each
 * page bound to a cached grid of weeks and days. Until the global-layout callback runs,
 * setCurrentDate only records the month and day. That callback then sizes the tiles, installs the
 * adapter and jumps to the page for the recorded month. Page changes update the header, the pager
 * height and the selection through applyMonth and setSelectedDay. The selection is written into
 * the CalendarState that every MonthView shares, and setMonthInfos pushes per-day text into that
 * same state.
 */
package com.allalix.hfs.fudao.widget.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.util.LruCache
import android.view.View
import android.view.ViewGroup

import com.allalix.calendar.DayTileSize
import com.allalix.calendar.MonthView
import com.allalix.calendar.OnClickDayListener
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.currentYearMonth
import com.allalix.calendar.currentYearMonthDay
import com.allalix.calendar.dayOf
import com.allalix.calendar.dayOfMillis
import com.allalix.calendar.firstDayOf
import com.allalix.calendar.firstWeekdayOffset
import com.allalix.calendar.lastDayOf
import com.allalix.calendar.minusMonths
import com.allalix.calendar.monthInterval
import com.allalix.calendar.monthsBetween
import com.allalix.calendar.plusMonths
import com.allalix.calendar.toDay
import com.allalix.calendar.toYearMonth
import com.allalix.calendar.weekCount
import com.allalix.calendar.yearMonthOfMillis
import com.allalix.hfs.fudao.R
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onGlobalLayout
import com.allalix.hfs.fudao.extensions.view.onClick
import kotlinx.android.synthetic.main.view_calendar.view.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.onPageChangeListener

import kotlin.math.roundToInt

/**
 * 日历控件，展示一个月内所有的日子，当前选中的日子，以及各个日子对应的信息
 *
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each arrow listener is invoked right after the pager is asked to move one page, even when
     * the pager is already at index 0 or the last index and cannot move.
     */
    var onClickNextListener: (() -> Unit)? = null
    var onClickPrevListener: (() -> Unit)? = null

    /**
     * 页面滚动状态变化时的监听器
     */
    var onPageStateChangeListener: ((Int) -> Unit)? = null
    /**
     * Set true only inside the global-layout callback; before that the pager has no adapter and
     * dayTileSize is unset, so setCurrentDate must only store values.
     */
    private var isReady = false;
    /**
     * Starting month and day; setCurrentDate may replace them before layout, and the layout
     * callback reads them once.
     */
    private var currentMonth = currentYearMonth()
    private var currentDay = currentYearMonthDay()
    /**
     * Month shown on page 0, set in init as the construction month minus monthOffset; with 73
     * pages and an offset of 36, page 36 is the construction month and the window spans 36 months
     * on each side.
     */
    private val baseMonth: YearMonth

    /**
     * 日历的总页数，每页显示一个月
     */
    private val pageCount = 73

    /**
     * 当前月份相对于[baseMonth]的页数偏移
     */
    private val monthOffset = 36

    /**
     * 当前控件选中的日子
     */
    private var selectedDay: YearMonthDay? = null

    /**
     * 保存日历控件的状态
     */
    private val state = CalendarState(context)

    /**
     * 该变量保存已经生成的日历日期数据
     */
    private val monthDaysCache = LruCache<YearMonth, Array<Array<YearMonthDay>>>(20)

    /**
     * 月份切换时的监听器
     */
    var onMonthChanged: (YearMonth) -> Unit = {}

    /**
     * 日子选中时的监听器
     */
    var onSelectedDayChanged: (YearMonthDay) -> Unit = {}


    /**
     * Returns the system's current month on every call, not the month the pager is showing.
     */
    fun getCurrentYearMonth(): YearMonth{
        return currentYearMonth()
    }

    /** 每个日子格子的尺寸 */
    private lateinit var dayTileSize: DayTileSize

    /**
     * 该变量处理日期被选中的事件
     */
    private val dayClickListener = object : OnClickDayListener {
        // yearMonth is the month of the tapped page; both selectedDay and the shared state are
        // updated, so paging later keeps the same day number.
        override fun onClickDay(yearMonthDay: YearMonthDay, yearMonth: YearMonth) {
            // 因为有的日历中会有其他月份的日子，因此对于其他月份的日子不能选中
            if (yearMonthDay.month == yearMonth.month) {
                selectedDay = yearMonthDay
                setSelectedDay(yearMonthDay)
            }
        }
    }

    /**
     * inflate must run first, because the arrow and pager references used below resolve from the
     * inflated layout.
     */
    init {
        inflate(R.layout.view_calendar, true)
        previousMonthIv.onClick {
            monthViewPager.setCurrentItem(monthViewPager.currentItem - 1)
            onClickPrevListener?.invoke()
        }

        nextMonthIv.onClick {
            monthViewPager.setCurrentItem(monthViewPager.currentItem + 1)
            onClickNextListener?.invoke()
        }

        // When no view carries the selected page's tag, findMonthView returns null and the header
        // and selection stay as they were.
        monthViewPager.onPageChangeListener {
            onPageSelected {
                findMonthView(it)?.let { monthView ->
                    applyMonth(monthView.getYearMonth(), monthView.getDayArrays())
                    // defaultDayFor keeps the previously selected date in the new month, or clamps
                    // it to that month's last day.
                    setSelectedDay(defaultDayFor(monthView.getYearMonth()))
                }
            }
            onPageScrollStateChanged {
                // State 0 is ViewPager's idle state; every attached page is redrawn after 60 ms so
                // that pages created earlier repaint from the shared selection.
                if (it == 0) {
                    monthViewPager.let {
                        val lastIndex = it.childCount - 1
                        if (lastIndex >= 0) {
                            (0..lastIndex).forEach { index ->
                                val view = it.getChildAt(index)
                                view.postInvalidateDelayed(60)
                            }
                        }
                    }
                }
                // Forwarded for every scroll state, not only idle.
                onPageStateChangeListener?.invoke(it)
            }
        }

        baseMonth = currentYearMonth().minusMonths(monthOffset.monthInterval())

        // Width is known only after layout, so tile width is width/7 here; the adapter is created
        // only after dayTileSize is set, because instantiateItem passes it to every MonthView.
        onGlobalLayout {
            isReady = true
            dayTileSize = DayTileSize(width / 7F, dp(30 + 20), dp(22))
            // The header, height and selection are applied directly here rather than left to the
            // page-change listener.
            val days = cachedDays(currentMonth)
            monthViewPager.adapter = MonthPagerAdapter()
            monthViewPager.setCurrentItem(currentMonth.monthsBetween(baseMonth).value)
            applyMonth(currentMonth, days)
            setSelectedDay(currentDay)
            // selectedDay is assigned after setSelectedDay, so defaultDayFor sees this day on the
            // next page change.
            selectedDay = currentDay
        }

        if (!context.isPad()) {
            yearMonthTv.apply {
                // Phones get a fixed 300dp header width; a null layoutParams leaves it unchanged.
                layoutParams = layoutParams?.apply {
                    width = dip(300)
                }
            }
        }
    }

    /**
     * 设置日历控件所在的日子
     */
    fun setCurrentDate(timeMills: Long) {
        if (!isReady) {
            currentMonth = yearMonthOfMillis(timeMills)
            currentDay = dayOfMillis(timeMills)
            return
        }
        // The day, month, selection and header are all applied before the jump; if the page
        // changes, onPageSelected then finds selectedDay already set and keeps the same date.
        val day = dayOfMillis(timeMills)
        val month = yearMonthOfMillis(timeMills)
        val days = cachedDays(month)
        applyMonth(month, days)
        setSelectedDay(day)
        selectedDay = day
        monthViewPager.setCurrentItem(day.toYearMonth().monthsBetween(baseMonth).value)
        monthViewPager.let {
            val lastIndex = it.childCount - 1
            if (lastIndex >= 0) {
                for (index in 0..lastIndex) {
                    val view = it.getChildAt(index)
                    view.postInvalidateDelayed(60)
                }
            }
        }
    }


    fun setSelectBgColor(selectBgId: Int) {
        state.setBgColor(context, selectBgId)
    }

    /**
     * 以字典的方式设置指定月份的数据，即该月各个日子需要显示的内容
     *
     * @param yearMonth 需要设置数据的年份月份信息
     * @param infos 对应的数据
     */
    fun setMonthInfos(yearMonth: YearMonth, infos: Map<YearMonthDay, String>){
        // Replaces any earlier map for that month; only an attached page is invalidated, while
        // pages created later read the map from state. For example, baseMonth plus 5 months maps
        // to tag "MonthViewTag_5".
        state.monthInfos().put(yearMonth, infos)
        val monthPos = yearMonth.monthsBetween(baseMonth).value
        findMonthView(monthPos)?.let { monthView ->
            monthView.postInvalidate()
        }
    }

    /**
     * 选中今天并切换到今天所在的月份
     */
    fun selectToday(){
        // applyMonth is not called here; the header and height change only through onPageSelected,
        // when the page index actually changes.
        val day = currentYearMonthDay()
        state.setToday(day)
        selectedDay = day
        setSelectedDay(day)
        monthViewPager.setCurrentItem(day.toYearMonth().monthsBetween(baseMonth).value)
        monthViewPager.let {
            val lastIndex = it.childCount - 1
            if (lastIndex >= 0) {
                for (index in 0..lastIndex) {
                    val view = it.getChildAt(index)
                    view.postInvalidateDelayed(60)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyMonth(yearMonth: YearMonth, days: Array<Array<YearMonthDay>>) {
        // Resizes first, then sets the header, and only then notifies listeners of the new month.
        resizeToWeeks(days)
        yearMonthTv.text = "${yearMonth.year}年${yearMonth.month}月"
        onMonthChanged(yearMonth)

    }

    /**
     * 计算某个月份的日子数据，并返回一个二维数组，该数组保存了对应月份内所有日子的信息
     */
    private fun buildDays(yearMonth: YearMonth): Array<Array<YearMonthDay>> {
        // Fills weekCount rows of 7 cells in row-major order, starting at the negative
        // first-weekday offset. With an offset of 3, row 0 gets dayOf(-3), dayOf(-2), dayOf(-1),
        // dayOf(0) and so on.
        val weekCount = yearMonth.weekCount()
        // The zero placeholders are all overwritten by the loop below.
        val days = Array(weekCount) { Array(7) { YearMonthDay(0, 0, 0) } }
        var i = -yearMonth.firstWeekdayOffset()
        for (row in 0 until weekCount) {
            for (column in 0..6) {
                days[row][column] = yearMonth.dayOf(i)
                i++
            }
        }
        return days
    }

    /**
     * 优先从缓存数据中获取当前对应月份的日历信息，当缓存中无数据时，再调用[buildDays]生成日历信息
     */
    private fun cachedDays(yearMonth: YearMonth): Array<Array<YearMonthDay>> {
        // Holds up to 20 months; on a hit, the same array instance is returned to every caller, so
        // the grids must not be modified.
        var days = monthDaysCache[yearMonth]
        if (days == null) {
            days = buildDays(yearMonth)
            monthDaysCache.put(yearMonth, days)
        }
        return days
    }

    /**
     * Finds the page by the tag set in instantiateItem; returns null for pages that are not
     * currently instantiated.
     */
    private fun findMonthView(pos: Int): MonthView? = monthViewPager?.findViewWithTag(monthViewTag(pos))

    /**
     * 根据pageIndex计算某一页需要显示的月份
     */
    private fun computeMonth(pageIndex: Int): YearMonth {
        // Inverse of monthsBetween(baseMonth): page index 36 gives baseMonth plus 36 months.
        return baseMonth.plusMonths(pageIndex.monthInterval())
    }

    private fun monthViewTag(pos: Int) = "MonthViewTag_$pos"

    /**
     * With a selection of day 31 and a target month whose last day is the 30th, this returns that
     * last day; with no selection, it returns the month's first day.
     */
    private fun defaultDayFor(yearMonth: YearMonth): YearMonthDay {
        val day = selectedDay
        return if (day != null) {
            val maxDay = yearMonth.lastDayOf()
            if (day.date <= maxDay.date) {
                yearMonth.toDay(day.date)
            } else {
                maxDay
            }
        } else {
            yearMonth.firstDayOf()
        }
    }

    private fun setSelectedDay(day: YearMonthDay) {
        val selected = state.selected()
        // onSelectedDayChanged fires only when the day differs from the state's current selection,
        // but the state is written every time.
        if (selected != day) {
            onSelectedDayChanged(day)
        }
        state.setSelected(day)
    }

    /**
     * 重新设置日历控件的高度，不同的月份周数不同，我们需要控件刚好容纳下所有的周视图
     */
    private fun resizeToWeeks(days: Array<Array<YearMonthDay>>) {
        monthViewPager.let { vp ->
            val lp = vp.layoutParams
            // Height is the row count times the tile height, so a 6-week month with 50.4 px tiles
            // gets round(302.4) = 302. dayTileSize must already be set by the layout callback.
            lp?.height = (days.size.toFloat() * dayTileSize.height).roundToInt()
            vp.layoutParams = lp
        }
    }

    /**
     * Page count is fixed; each page is a new MonthView tagged by position that shares one state
     * and one click listener, and destroyItem removes it from the pager.
     */
    private inner class MonthPagerAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            return pageCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val month = computeMonth(position)
            val days = cachedDays(month)
            val monthView = MonthView(context).apply {
                bind(month, days, dayTileSize, state, dayClickListener)
                tag = monthViewTag(position)
            }
            container.addView(monthView)
            return monthView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
