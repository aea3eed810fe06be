package com.allalix.calendar

import java.io.Serializable

/**
 * 一天
 */
data class YearMonthDay(val year: Int, val month: Int, val date: Int) : Serializable
