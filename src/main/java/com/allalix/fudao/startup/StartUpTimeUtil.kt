/*
 * Records named start times in milliseconds and later reports how long ago each was marked,
 * logging both events through AppLogger.
 */
package com.allalix.fudao.startup

import app.log.AppLogger
import java.util.HashMap

object StartUpTimeUtil {

    private val timeMarks = HashMap<String, Long>()
    var startTime: Long = 0
        private set

    fun beginTimeCalculate(key: String) {
        val currentTimeMillis = System.currentTimeMillis()
        AppLogger.i("StartUpTimeUtil=======beginTimeCalculate[$key] = $currentTimeMillis")
        // Marking the same key again overwrites the earlier time.
        timeMarks[key] = currentTimeMillis
    }

    fun reset() {
        timeMarks.clear()
        startTime = -1
    }

    /**
     * Returns now minus the mark; for example, marked at 1000 and read at 1350 gives 350. An
     * unknown key, or one cleared by reset, returns -1. Marks persist after reading.
     */
    fun getElapsedTime(key: String): Long {
        val endTime = System.currentTimeMillis()
        val time = timeMarks[key] ?: -1L
        if (time != -1L) {
            AppLogger.i("StartUpTimeUtil=======getTimeCalculate[$key] = ${endTime - time}")
            return endTime - time
        }
        return time
    }
}
