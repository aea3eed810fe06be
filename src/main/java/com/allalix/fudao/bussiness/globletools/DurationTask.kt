package com.allalix.fudao.bussiness.globletools

import java.util.TimerTask

/**
 * Counts the seconds spent on one kind of learning ([learnType], a LearnTypeDef value) from
 * [startTime] (ms); seconds while paused are not counted.
 */
class DurationTask(val learnType: Int, val startTime: Long) : TimerTask() {
    var seconds: Int = 0
        private set
    var paused: Boolean = false

    override fun run() {
        if (!paused) {
            seconds += 1
        }
    }
}
