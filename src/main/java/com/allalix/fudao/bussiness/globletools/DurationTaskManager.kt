package com.allalix.fudao.bussiness.globletools

import java.util.Timer
import java.util.TimerTask

/**
 * Runs the learning-time counters (DurationTask, PausableCounterTask) once a second on one timer,
 * and pauses and resumes them with the screens that own them.
 */
object DurationTaskManager {
    private const val PERIOD = 1000L
    private val tasks = mutableListOf<TimerTask>()
    private var timer: Timer? = null

    @Synchronized
    fun addTask(task: TimerTask) {
        if (tasks.contains(task)) return
        tasks.add(task)
        (timer ?: Timer("duration-tasks", true).also { timer = it }).schedule(task, PERIOD, PERIOD)
    }

    @Synchronized
    fun removeTask(task: TimerTask) {
        task.cancel()
        tasks.remove(task)
        if (tasks.isEmpty()) {
            timer?.cancel()
            timer = null
        }
    }

    fun startTask(task: DurationTask) = addTask(task)

    fun endTask(task: DurationTask) = removeTask(task)

    fun pauseTask(task: TimerTask) = setPaused(task, true)

    fun resumeTask(task: TimerTask) = setPaused(task, false)

    private fun setPaused(task: TimerTask, paused: Boolean) {
        when (task) {
            is DurationTask -> task.paused = paused
            is PausableCounterTask -> task.isPaused = paused
        }
    }
}
