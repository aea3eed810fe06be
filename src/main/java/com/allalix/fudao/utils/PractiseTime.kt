package com.allalix.fudao.utils

/**
 * A practice's time taken (ms) as the reports and records show it: 754000 is "12分34秒", under a
 * minute only the seconds.
 */
fun Long.formatTime(): String {
    val seconds = this / 1000
    val minutes = seconds / 60
    return if (minutes > 0) "${minutes}分${seconds % 60}秒" else "${seconds}秒"
}
