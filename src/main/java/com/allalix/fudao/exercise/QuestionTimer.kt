/*
 * A process-wide timer that ticks once a second on a background Timer and posts elapsed
 * milliseconds to the main thread. Separately, it sums per-question answering durations keyed by
 * id. start clears all recorded durations, so recordStart and recordEnd pairs belong after it.
 * stop cancels ticks and any pending posts.
 */
package com.allalix.fudao.exercise

import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import app.log.AppLogger
import java.util.Timer
import java.util.TimerTask

object QuestionTimer {

  private val totalDurations = SparseArray<Long>()
  private val startTimes = SparseArray<Long>()

  private var timer: Timer? = null
  private val mainHandler = Handler(Looper.getMainLooper())

  private var paused = false

  private var currentTask: TickTask? = null

  fun recordStart(id: Int) {
    startTimes.put(id, System.currentTimeMillis())

  }


  fun getTotalDuration(id: Int) = totalDurations[id] ?: 0L

  fun setPaused(boolean: Boolean) {
    paused = boolean
  }

  fun recordEnd(id: Int) {
    val startTime = startTimes[id] ?: 0L
    // With no recorded start, the total is reset to 0 rather than left unchanged.
    if (startTime == 0L) {
      totalDurations.put(id, 0L)
    } else {
      val timeInterval = System.currentTimeMillis() - startTime
      val originDuration = totalDurations[id] ?: 0L
      AppLogger.i("作答时长：第${id}题的上次时间是${originDuration},本次时间是${timeInterval}，存储后的时间${originDuration + timeInterval}")
      totalDurations.put(id, originDuration + timeInterval)
    }
  }

  fun resetTick() {
    currentTask?.elapsed = 0
  }

  fun start(startElapsed: Long = 0L, onTick: (total: Long) -> Unit) {
    paused = false
    startTimes.clear()
    totalDurations.clear()
    timer = Timer()
    currentTask = TickTask(startElapsed, onTick)
    // Delay 0 and period 1000 ms, so the first tick runs at once.
    timer?.schedule(currentTask, 0, 1000)
  }


  fun stop() {
    currentTask?.cancel()
    timer?.cancel()
    mainHandler.removeCallbacksAndMessages(null)
    currentTask = null
    timer = null
  }

  class TickTask(
    var elapsed: Long,
    private val onTick: (total: Long) -> Unit
  ) : TimerTask() {
    override fun run() {
      // While paused, elapsed does not advance, so ticking resumes from the same value.
      if (!paused) {
        mainHandler.post {
          onTick(elapsed)
        }
        elapsed += 1000
      }
    }

  }
}
