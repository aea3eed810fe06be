package com.allalix.fudao.bussiness.globletools

import java.util.Timer
import java.util.TimerTask

/**
 * Runs the learning-duration counters of the open pages on one timer, a tick a second. A page adds
 * its task when it opens, pauses and resumes it with its own pause and resume, and removes it when
 * it closes. The answering screen's DurationTask is started and ended the same way.
 */
object DurationTaskManager {

    private val timer by lazy { Timer("duration-tasks", true) }
    private val tasks = mutableListOf<TimerTask>()

    @Synchronized
    fun addTask(task: PausableCounterTask) = schedule(task)

    @Synchronized
    fun removeTask(task: PausableCounterTask) = cancel(task)

    fun pauseTask(task: PausableCounterTask) {
        task.isPaused = true
    }

    fun resumeTask(task: PausableCounterTask) {
        task.isPaused = false
    }

    @Synchronized
    fun startTask(task: DurationTask) = schedule(task)

    @Synchronized
    fun endTask(task: DurationTask) = cancel(task)

    fun pauseTask(task: DurationTask) {
        task.paused = true
    }

    fun resumeTask(task: DurationTask) {
        task.paused = false
    }

    private fun schedule(task: TimerTask) {
        tasks.add(task)
        timer.scheduleAtFixedRate(task, 1000L, 1000L)
    }

    private fun cancel(task: TimerTask) {
        if (tasks.remove(task)) {
            task.cancel()
            timer.purge()
        }
    }
}
