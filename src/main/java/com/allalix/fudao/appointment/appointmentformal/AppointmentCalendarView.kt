/*
 * A horizontally paged week picker with 13 pages, where page n shows the seven days starting 7n
 * days from now. Each page's days are built lazily and cached. The arrow icons step the pager, and
 * page changes and day taps report a day through onSelectedDayChanged. The selection carries
 * across pages by keeping the weekday of the last chosen day. Once layout has run, the pages are
 * rebuilt and today is reported, and only after that does selectDayOnPage take effect.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.AppointmentViewPager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.LruCache
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.chineseWeekday
import com.allalix.calendar.dayOfMillis
import com.allalix.calendar.currentYearMonthDay as today
import com.allalix.fudao.appointment.R
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.extensions.view.onGlobalLayout
import org.jetbrains.anko.support.v4.onPageChangeListener
import java.util.Calendar
import java.util.Date

class AppointmentCalendarView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val calendar: Calendar = Calendar.getInstance()

    /**
     * With 13 pages, the days reachable run from now through 90 days ahead (offsets 0..90).
     */
    private val weekCount: Int = 13

    /**
     * Holds up to 20 weeks, which is more than weekCount, so a week built once is never evicted.
     */
    private val weekCache = LruCache<Int, List<YearMonthDay>>(20)

    private var currentPage = 0

    private var selectedDay: YearMonthDay? = null

    var onWeekChanged: (YearMonthDay) -> Unit = {}
    var onSelectedDayChanged: (YearMonthDay) -> Unit = {}
    var onClickNextListener: (() -> Unit)? = null
    var onClickPrevListener: (() -> Unit)? = null
    var onPageStateChangeListener: ((Int) -> Unit)? = null

    private val weekViewPager get() = findViewById<AppointmentViewPager>(R.id.weekViewPager)
    private val leftIcon get() = findViewById<ImageView>(R.id.left_icon)
    private val rightIcon get() = findViewById<ImageView>(R.id.right_icon)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        inflate(R.layout.view_appointment_calendar, true)
        weekViewPager.adapter = WeekPagerAdapter()
        leftIcon.onClick {
            weekViewPager.currentItem = weekViewPager.currentItem - 1
            // The listener runs even when the pager could not move further.
            onClickPrevListener?.invoke()
        }
        rightIcon.onClick {
            weekViewPager.currentItem = weekViewPager.currentItem + 1
            onClickNextListener?.invoke()
        }

        // On layout, selection resets to today and a fresh adapter replaces the pages made in
        // init. The pager then returns to currentPage, and initialized is set so selectDayOnPage
        // can act.
        onGlobalLayout {
            selectedDay = today()
            weekViewPager.adapter = WeekPagerAdapter()
            weekViewPager.currentItem = currentPage
            notifySelectedDay(selectedDay!!)
            initialized = true
        }

        weekViewPager.onPageChangeListener {
            onPageSelected {
                currentPage = it
                val weekView = findWeekView(it)
                // If no view with this page's tag exists yet, the previous selection is
                // re-reported instead of one derived from the page.
                if (weekView == null) {
                    weekViewPager.currentItem = currentPage
                    notifySelectedDay(selectedDay!!)
                    return@onPageSelected

                }
                // For example, with a Wednesday selected, landing on page 2 reports the Wednesday
                // among days 14 to 20 from now.
                notifySelectedDay(pickDayOfPage(currentPage))
            }
            onPageScrollStateChanged {
                if (it == ViewPager.SCROLL_STATE_IDLE) {
                    //停止滚动之后重绘各页
                    for (i in 0 until weekViewPager.childCount) {
                        val view = weekViewPager.getChildAt(i)
                        // Each attached page is redrawn 60 ms after the pager settles.
                        view.postInvalidateDelayed(60)
                    }
                }
                onPageStateChangeListener?.invoke(it)
            }
        }
    }

    private fun buildWeekDays(week: Int): List<YearMonthDay> {
        // For example, week 1 covers day offsets 7 through 13.
        val weekStartDay = 7 * week
        val date = Date()
        return (weekStartDay..weekStartDay + 6).map { offset ->
            run {
                // The shared calendar is reset to now on every step because set() mutates it.
                // Under Calendar's default lenient mode, a day past the month's end rolls into the
                // next month.
                calendar.time = date
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + offset)
                return@map dayOfMillis(calendar.timeInMillis)
            }
        }
    }

    private fun getWeekDays(week: Int): List<YearMonthDay> {
        return weekCache.get(week) ?: buildWeekDays(week).also { weekCache.put(week, it) }
    }

    /**
     * The list holds seven consecutive days, so at most one day matches the selected weekday. The
     * result falls back to today when nothing is selected or the list is empty.
     */
    private fun pickSelectedDay(list: List<YearMonthDay>): YearMonthDay {
        if (selectedDay == null || list.isEmpty()) return today()
        val chineseWeekday = selectedDay!!.chineseWeekday()
        val filter = list.filter { it.chineseWeekday() == chineseWeekday }
        return if (filter.isEmpty()) today() else filter.last()
    }

    /**
     * The tag links a page index to its inflated view, so findWeekView can locate it.
     */
    private fun weekTag(week: Int) = "weekViewTag_$week"

    private fun pickDayOfPage(week: Int) = pickSelectedDay(getWeekDays(week))

    private fun findWeekView(week: Int): View? {
        return weekViewPager?.findViewWithTag<View>(weekTag(week))
    }

    private inner class WeekPagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return weekCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val list = getWeekDays(position)
            val view = View.inflate(context, R.layout.item_appointment_week, null)
            view.tag = weekTag(position)
            // The page opens with the carried-over weekday highlighted. A tap stores the day, so
            // later pages inherit its weekday.
            val adapter = WeekAdapter(pickSelectedDay(list)) {
                selectedDay = it
                onSelectedDayChanged(it)
            }
            view.findViewById<RecyclerView>(R.id.dataRv).adapter = adapter
            view.findViewById<RecyclerView>(R.id.dataRv).layoutManager = GridLayoutManager(view.findViewById<RecyclerView>(R.id.dataRv).context, 7)
            adapter.setNewData(list)
            container.addView(view)
            return view
        }


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    private fun notifySelectedDay(it: YearMonthDay) {
        onSelectedDayChanged(it)
    }

    private var initialized = false

    fun selectDayOnPage(pageIndex: Int, yearMonthDay: YearMonthDay) {
        // Calls made before the first layout are ignored.
        if (!initialized)
            return
        selectedDay = yearMonthDay
        weekViewPager.currentItem = pageIndex
        ((findWeekView(pageIndex)?.findViewById<RecyclerView>(R.id.dataRv)?.adapter) as? WeekAdapter)?.setSelectedDay(yearMonthDay)
        // When the pager actually moves, onPageSelected reports the day instead. That day is
        // derived from yearMonthDay's weekday within the page's week.
        if (currentPage == pageIndex) {
            notifySelectedDay(yearMonthDay)
        }
    }


    /**
     * Returns the shared calendar, whose time is wherever the last buildWeekDays left it.
     */
    fun getDate() = calendar
}
