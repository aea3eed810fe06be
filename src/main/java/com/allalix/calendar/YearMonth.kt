package com.allalix.calendar

import java.io.Serializable

/**
 * 某年的某个月
 */
data class YearMonth(val year: Int, val month: Int) : Serializable
