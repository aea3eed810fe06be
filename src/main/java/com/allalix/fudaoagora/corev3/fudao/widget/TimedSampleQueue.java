/*
 * Samples an int on a java.util.Timer thread into a rolling window held in a concurrent queue.
 * start seeds the window and schedules SampleTask, whose ticks run addSample. setActive and
 * setSampleValue set what the next tick records, and a main-looper Handler runs the reset to zero.
 * stop cancels the timer, and a later start builds a new one.
 */
package com.allalix.fudaoagora.corev3.fudao.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps the last 90 sample values, recording the current value every 2 seconds.
 * A non-zero value falls back to 0 four seconds after it was recorded.
 */
public final class TimedSampleQueue {
    private int sampleValue;
    private int sampleCount;
    private Timer timer;
    private final ConcurrentLinkedQueue<Integer> samples = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in setActive cancels every reset that addSample has
     * posted.
     */
    private final Runnable resetValueTask = new Runnable() {
        @Override
        public final void run() {
            setSampleValue(0);
        }
    };

    public final ConcurrentLinkedQueue<Integer> getSamples() {
        return samples;
    }

    /**
     * Sets 2 when active and 1 otherwise, then drops pending resets so an older sample's reset
     * cannot zero the new value early.
     */
    public final void setActive(boolean active) {
        int value;
        if (active) {
            value = 2;
        } else {
            value = 1;
        }

        sampleValue = value;
        handler.removeCallbacks(resetValueTask);
    }

    public final void setSampleValue(int value) {
        this.sampleValue = value;
    }

    public final void start() {
        // The count starts at 90 to match the 90 seeded zeros, so the first tick (count 91) polls
        // one before adding and the size stays 90.
        sampleCount = 90;
        sampleValue = 0;
        samples.clear();
        for (int i = 0; i < 90; i++) {
            samples.add(sampleValue);
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timer != null) {
            timer.schedule(new SampleTask(), 2000L, 2000L);
        }
    }

    public final void stop() {
        if (timer != null) {
            timer.cancel();
        }

        timer = null;
    }

    public static final void recordSample(TimedSampleQueue queue) {
        queue.addSample();
    }

    private final void addSample() {
        sampleCount++;
        if (sampleCount > 90) {
            samples.poll();
        }
        samples.add(sampleValue);
        if (sampleValue != 0) {
            handler.postDelayed(resetValueTask, 4000L);
        }
    }

    public final class SampleTask extends TimerTask {
        @Override
        public void run() {
            recordSample(TimedSampleQueue.this);
        }
    }
}
