package com.allalix.fudao.exercise.utils

/**
 * The practice clock's text: 65 seconds show as "01:05", an hour or more as "1:01:05".
 */
object TimerLocal {
    fun formatTime(seconds: Int): String {
        val s = if (seconds < 0) 0 else seconds
        val hours = s / 3600
        val minutes = s % 3600 / 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, s % 60)
        else String.format("%02d:%02d", minutes, s % 60)
    }
}
