package com.allalix.calendar

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The calendar's day and month arithmetic: days past either end of a month, months across years,
 * month lengths, and how many week rows a month grid needs.
 */
class CalendarKtTest {

    @Test
    fun dayIndexesPastAMonthsEndsContinueIntoTheNeighbouringMonths() {
        val june = YearMonth(2024, 6)
        assertEquals(YearMonthDay(2024, 6, 1), june.dayOf(0))
        assertEquals(YearMonthDay(2024, 6, 30), june.dayOf(29))
        assertEquals(YearMonthDay(2024, 5, 31), june.dayOf(-1))
        assertEquals(YearMonthDay(2024, 5, 29), june.dayOf(-3))
        assertEquals(YearMonthDay(2024, 7, 1), june.dayOf(30))
        assertEquals(YearMonthDay(2025, 1, 2), YearMonth(2024, 12).dayOf(32))
    }

    @Test
    fun monthArithmeticCrossesYearBoundaries() {
        assertEquals(YearMonth(2024, 1), YearMonth(2023, 12).plusMonths(1.monthInterval()))
        assertEquals(YearMonth(2024, 12), YearMonth(2024, 12).plusMonths(0.monthInterval()))
        assertEquals(YearMonth(2021, 3), YearMonth(2024, 3).minusMonths(36.monthInterval()))
        assertEquals(3, YearMonth(2024, 3).monthsBetween(YearMonth(2023, 12)).value)
        assertEquals(-14, YearMonth(2023, 1).monthsBetween(YearMonth(2024, 3)).value)
    }

    @Test
    fun monthLengthsAndWeekRows() {
        assertEquals(29, YearMonth(2024, 2).daysInMonth())
        assertEquals(28, YearMonth(2023, 2).daysInMonth())
        // March 2024 starts on a Friday and ends on a Sunday: six Sunday-first rows.
        assertEquals(5, YearMonth(2024, 3).firstWeekdayOffset())
        assertEquals(0, YearMonth(2024, 3).lastWeekdayOffset())
        assertEquals(6, YearMonth(2024, 3).weekCount())
        // February 2015 starts on a Sunday and fills exactly four rows.
        assertEquals(4, YearMonth(2015, 2).weekCount())
    }

    @Test
    fun daysConvertToDatesAndWeekdays() {
        val day = YearMonthDay(2024, 3, 1)
        assertEquals(day, day.toDate().toYearMonthDay())
        assertEquals(YearMonth(2024, 3), day.toYearMonth())
        assertEquals("五", day.chineseWeekday())
        assertEquals(YearMonthDay(2024, 3, 31), YearMonthDay(2024, 2, 29).plusDays(31.dayInterval()))
    }
}
