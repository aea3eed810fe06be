/*
 * Timer task that counts its runs while not paused and is identified by the id given at
 * construction.
 */
package com.allalix.fudao.bussiness.globletools;

import java.util.TimerTask;

public final class PausableCounterTask
  extends TimerTask
{
  private int count;
  private boolean paused;
  private final int id;
  
  public PausableCounterTask(int id, long interval)
  {
    this.id = id;
  }
  
  public final int getCount()
  {
    return this.count;
  }
  
  public final int getId()
  {
    return this.id;
  }
  
  public final boolean isPaused()
  {
    return this.paused;
  }
  
  public final void setPaused(boolean paused)
  {
    this.paused = paused;
  }
  
  @Override
  public void run()
  {
    // Runs made while paused are skipped, so count equals the number of unpaused runs.
    if (!this.paused) {
      this.count += 1;
    }
  }
}
