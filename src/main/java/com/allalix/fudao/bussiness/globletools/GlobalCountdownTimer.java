/*
 * Single-shot countdown on the main thread that runs SendLessonsBroadcastTask after 70 seconds,
 * with pause and resume. start resets the budget and schedules the task, pause subtracts the
 * elapsed time and unschedules it, and resume reschedules the task for the time left. pause leaves
 * running true, and resume requires it. All state is static and shared.
 */
package com.allalix.fudao.bussiness.globletools;

import android.os.Handler;
import android.os.Looper;

public final class GlobalCountdownTimer
{
  private static boolean running;
  private static long startTime;
  private static long remainingMillis;
  public static final GlobalCountdownTimer INSTANCE = new GlobalCountdownTimer();
  private static final Handler handler = new Handler(Looper.getMainLooper());
  private static final Runnable timeoutTask = SendLessonsBroadcastTask.INSTANCE;
  
  private GlobalCountdownTimer() {}
  
  public final void cancel()
  {
    reset();
  }
  
  public final void pause()
  {
    if (!running) {
      return;
    }
    // Keep only the time still left until the task fires
    remainingMillis -= System.currentTimeMillis() - startTime;
    handler.removeCallbacks(timeoutTask);
  }
  
  private final void reset()
  {
    handler.removeCallbacks(timeoutTask);
    remainingMillis = 70000L;
    startTime = 0L;
    running = false;
  }
  
  public final void resume()
  {
    if (!running) {
      return;
    }
    startTime = System.currentTimeMillis();
    // Example: pausing 20 s after start leaves remainingMillis at 50000, so resume posts the task
    // 50 s out.
    if (remainingMillis >= 0L)
    {
      handler.removeCallbacks(timeoutTask);
      handler.postDelayed(timeoutTask, remainingMillis);
    }
  }
  
  public final void start()
  {
    reset();
    startTime = System.currentTimeMillis();
    handler.postDelayed(timeoutTask, remainingMillis);
    running = true;
  }
}
