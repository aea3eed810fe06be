package com.allalix.fudao.bussiness.globletools

import java.util.Timer

/**
 * Runs the learning-duration counters of the open pages on one timer, a tick a second. A page adds
 * its task when it opens, pauses and resumes it with its own pause and resume, and removes it when
 * it closes.
 */
object DurationTaskManager {

    private val timer by lazy { Timer("duration-tasks", true) }
    private val tasks = mutableListOf<PausableCounterTask>()

    @Synchronized
    fun addTask(task: PausableCounterTask) {
        tasks.add(task)
        timer.scheduleAtFixedRate(task, 1000L, 1000L)
    }

    @Synchronized
    fun removeTask(task: PausableCounterTask) {
        if (tasks.remove(task)) {
            task.cancel()
            timer.purge()
        }
    }

    fun pauseTask(task: PausableCounterTask) {
        task.isPaused = true
    }

    fun resumeTask(task: PausableCounterTask) {
        task.isPaused = false
    }
}
