/*
 * Turns a duration in milliseconds into a Chinese hours, minutes and seconds string.
 */
package com.allalix.fudaoutil.util

/**
 * 格式化时间显示
 */
object DurationFormatter {

    /**
     * @param timeInMill 时长(毫秒)
     */
    fun formatDuration(timeInMill: Long): String {
        val stringBuffer = StringBuffer()
        // Integer division truncates, so 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
        // printed as "1小时2分5秒".
        val hours = timeInMill / (60 * 60 * 1000)
        val minutes = (timeInMill - hours * (60 * 60 * 1000)) / (60 * 1000)
        val seconds = (timeInMill - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000

        if (hours > 0) {
            stringBuffer.append(hours)
            stringBuffer.append("小时")
        }
        if (minutes > 0) {
            stringBuffer.append(minutes)
            stringBuffer.append("分")
        }
        // Seconds print whenever they are non-negative, so 0 ms gives "0秒" and 3,600,000 ms gives
        // "1小时0秒"; zero hours or zero minutes are left out.
        if (seconds >= 0) {
            stringBuffer.append(seconds)
            stringBuffer.append("秒")
        }

        return stringBuffer.toString()
    }
}
