/*
 * Date arithmetic for YearMonth and YearMonthDay values. Months here run 1 to 12 while
 * java.util.Calendar uses 0 to 11, so every conversion shifts by one. Most helpers borrow a
 * per-thread Calendar, overwrite its fields and read the answer before returning. The offset,
 * length, weekCount and dayOf helpers together describe how a month fills a seven-column grid that
 * starts on Sunday.
 */
package com.allalix.calendar

import java.util.Calendar
import java.util.Date

/**
 * Calendar threadLocal cached.
 */
private val calendarThreadLocal = object : ThreadLocal<Calendar>() {
    // Each thread gets its own Calendar, so one instance is never changed by two threads at once.
    // It uses the default time zone and locale in effect at first use on that thread.
    override fun initialValue(): Calendar {
        return Calendar.getInstance()
    }
}

private fun Calendar.weekdayIndex(): Int {
    // DAY_OF_WEEK runs from 1 (SUNDAY) to 7, so this gives 0 for Sunday through 6 for Saturday.
    return get(Calendar.DAY_OF_WEEK) - 1
}

private fun setToMonth(calendar: Calendar, yearMonth: YearMonth) {
    // Only year, month and day-of-month are set, to the first of the month. Time-of-day fields
    // keep whatever the shared calendar last held.
    calendar[yearMonth.year, yearMonth.month - 1] = 1
}

private fun setToDay(calendar: Calendar, day: YearMonthDay) {
    calendar[day.year, day.month - 1] = day.date
}

fun YearMonthDay.toCalendar(): Calendar {
    // A fresh Calendar is used instead of the shared one, so the caller can keep the result; its
    // time of day stays at the current time.
    return Calendar.getInstance().apply {
        set(year, month - 1, date)
    }
}

fun YearMonthDay.toDate(): Date {
    // This Date constructor takes years since 1900 and a 0-based month, and gives midnight in the
    // default time zone.
    return Date(year - 1900, month - 1, date)
}

fun Calendar.toYearMonthDay(): YearMonthDay {
    return YearMonthDay(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
}

fun Date.toYearMonthDay(): YearMonthDay {
    return YearMonthDay(year + 1900, month + 1, date)
}

fun YearMonthDay.toYearMonth(): YearMonth {
    return YearMonth(year, month)
}

fun currentYearMonth(): YearMonth = yearMonthOfMillis(System.currentTimeMillis())

fun currentYearMonthDay(): YearMonthDay = dayOfMillis(System.currentTimeMillis())

fun YearMonth.toDay(day: Int): YearMonthDay {
    return YearMonthDay(year, month, day)
}

fun YearMonth.firstDayOf(): YearMonthDay = YearMonthDay(year, month, 1)

fun YearMonth.dayOf(dayIndex: Int): YearMonthDay {
    // Maps a zero-based grid index to a day and lets the index run past either end. For a 30-day
    // month, index 0 gives the 1st and index -1 gives the last day of the previous month. Index 30
    // becomes 0 after the subtraction, so the last day plus 1 gives the 1st of the next month.
    var calculateIndex = dayIndex
    if (calculateIndex < 0 || calculateIndex >= daysInMonth()) {
        return if (calculateIndex < 0) {
            firstDayOf().plusDays(calculateIndex.dayInterval())
        } else {
            calculateIndex -= daysInMonth()
            lastDayOf().plusDays((calculateIndex + 1).dayInterval())
        }
    }
    return YearMonthDay(year, month, calculateIndex + 1)
}

fun YearMonth.lastDayOf(): YearMonthDay = YearMonthDay(year, month, daysInMonth())

fun YearMonth.daysInMonth(): Int {
    return calendarThreadLocal.get()?.run {
        setToMonth(this, this@daysInMonth)
        // The calendar supplies the real month length, for example 29 for February in a leap year.
        getActualMaximum(Calendar.DAY_OF_MONTH)
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}

fun YearMonth.firstWeekdayOffset(): Int {
    return calendarThreadLocal.get()?.run {
        setToDay(this, firstDayOf())
        weekdayIndex()
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}

fun YearMonth.lastWeekdayOffset(): Int {
    return calendarThreadLocal.get()?.run {
        setToDay(this, lastDayOf())
        weekdayIndex()
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}

fun YearMonthDay.plusDays(dayInterval: IndexHolder<Any>): YearMonthDay {
    return calendarThreadLocal.get()?.run {
        setToDay(this, this@plusDays)
        // Calendar.add carries over month and year boundaries, so adding 1 to the last day of
        // December gives January 1 of the next year.
        add(Calendar.DATE, dayInterval.value)
        toYearMonthDay()
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}

fun YearMonth.plusMonths(monthInterval: IndexHolder<Any>): YearMonth {
    // Works in one running month count and splits it back. YearMonth(10, 12) plus 1 gives 133,
    // which becomes year 11, month 1. Plus 0 gives 132, with remainder 0, so it is corrected to
    // year 10, month 12.
    val monthSum = year * 12 + month + monthInterval.value
    var resultYear = monthSum / 12
    var resultMonth = monthSum - resultYear * 12
    if (resultMonth == 0) {
        resultYear--
        resultMonth = 12
    }
    return YearMonth(resultYear, resultMonth)
}

fun YearMonth.minusMonths(monthInterval: IndexHolder<Any>): YearMonth {
    return plusMonths(IndexHolder(-monthInterval.value))
}

fun YearMonth.monthsBetween(other: YearMonth): IndexHolder<Any> {
    // The result is positive when this month comes after other. For example, (3, 2) against (2,
    // 11) gives 12 - 9 = 3.
    return IndexHolder((year - other.year) * 12 + (month - other.month))
}

fun YearMonth.weekCount(): Int {
    val firstWeekdayOffset = firstWeekdayOffset()
    val lastWeekdayOffset = lastWeekdayOffset()
    val daysInMonth = daysInMonth()
    // Counts cells from the Sunday on or before the first day to the Saturday on or after the
    // last, which is always a multiple of seven. Take a 31-day month starting at offset 3: it ends
    // at offset (3 + 30) % 7 = 5, so (3 + 31 + 1) / 7 = 5 rows.
    return (firstWeekdayOffset + daysInMonth + (6 - lastWeekdayOffset)) / 7
}

fun Int.dayInterval(): IndexHolder<Any> = IndexHolder(this)

fun Int.monthInterval(): IndexHolder<Any> = IndexHolder(this)

fun YearMonthDay.chineseWeekday(): String {
    // Uses a new Calendar, so the shared per-thread instance is left untouched.
    return when (toCalendar()[Calendar.DAY_OF_WEEK]) {
        Calendar.SUNDAY -> "日"
        Calendar.MONDAY -> "一"
        Calendar.TUESDAY -> "二"
        Calendar.WEDNESDAY -> "三"
        Calendar.THURSDAY -> "四"
        Calendar.FRIDAY -> "五"
        Calendar.SATURDAY -> "六"
        else -> ""
    }
}

fun yearMonthOfMillis(millis: Long): YearMonth {
    return calendarThreadLocal.get()?.run {
        // Only the instant is set, so the year and month read back follow the calendar's time
        // zone.
        timeInMillis = millis
        YearMonth(get(Calendar.YEAR), get(Calendar.MONTH) + 1)
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}

fun dayOfMillis(millis: Long): YearMonthDay {
    return calendarThreadLocal.get()?.run {
        timeInMillis = millis
        YearMonthDay(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
    } ?: throw RuntimeException("calendarThreadLocal.get is null")
}
