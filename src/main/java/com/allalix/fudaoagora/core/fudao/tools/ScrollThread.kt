/*
 * Runs a background loop that repeats an action every 350 ms while a touch is held. The loop
 * sleeps on a lock otherwise. The touch listener sets the touching flag and, on a touch-down,
 * wakes the waiting loop. Each pass calls the action with the current progress value, which
 * setProgress changes. The loop ends when the thread is interrupted.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.view.MotionEvent
import android.view.View
import app.log.AppLogger

class ScrollThread: Thread() {
    private val lock = java.lang.Object()
    private var touching = false
    private var progress = 0
    /**
     * Defaults to doing nothing until setAction is called.
     */
    private var action : (Int) -> Unit = {}

    val touchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            touching = true
            synchronized(lock) {
                try {
                    // Only a touch-down wakes the loop, and notify must be called while holding
                    // the same lock the loop waits on.
                    lock.notify()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            // Clearing the flag does not stop the current pass. The loop checks the flag only at
            // the top of the next pass and then waits again.
            touching = false
        } else if (event.action == MotionEvent.ACTION_CANCEL) {
            touching = false
        }
        false
    }

    override fun run() {
        while (true) {
            // Block until a touch-down wakes the thread up again
            if (!touching) {
                try {
                    synchronized(lock) {
                        lock.wait()
                    }
                } catch (e: InterruptedException) {
                    // Restores the interrupt flag and ends the thread, whether the interrupt came
                    // during the wait or the sleep.
                    Thread.currentThread().interrupt()
                    return
                }
            }
            // Runs once per pass, so holding a touch for about one second calls the action around
            // three times.
            action(progress)
            try {
                Thread.sleep(350L)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                AppLogger.i("interrupted!!!!!!!!!!!!!!!!!!")
                return
            }
        }
    }

    fun setAction(action: (Int) -> Unit) {
        this.action = action
    }

    fun setProgress(progress: Int) {
        this.progress = progress
    }
}
