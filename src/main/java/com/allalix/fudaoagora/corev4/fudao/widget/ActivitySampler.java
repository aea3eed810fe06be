/*
 * Records the current mode (0, 1 or 2) into a bounded queue every two seconds from a Timer thread.
 * Each non-zero sample posts a main-thread reset to 0 after four seconds, unless setRecording
 * cancels it first. start clears state and begins sampling; stop cancels the timer.
 */
package com.allalix.fudaoagora.corev4.fudao.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description：每两秒记录一次当前状态，队列中最多保留91个样本
 */
public final class ActivitySampler {
    private final ConcurrentLinkedQueue<Integer> samples = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;

    private int mode; // 0为空  1为setRecording(false)  2为setRecording(true)

    public final void setRecording(boolean on) {
        mode = on ? 2 : 1;
        // Drops every pending reset so that a reset queued by an earlier sample cannot clear the
        // new mode.
        handler.removeCallbacks(resetTask);
    }

    private final Runnable resetTask = new Runnable() {
        @Override
        public final void run() {
            setMode(0);
        }
    };

    public final class SampleTask extends TimerTask {
        @Override
        public void run() {
            tick(ActivitySampler.this);
        }
    }

    public static final void tick(ActivitySampler sampler) {
        sampler.recordSample();
    }

    private final void recordSample() {
        // Evicts the oldest sample before adding once the size exceeds 90, e.g. 91 held → poll to
        // 90 → add back to 91.
        if (samples.size() > 90) {
            samples.poll();
        }
        samples.add(mode);
        // 非空状态在4秒后重置为0
        if (mode != 0) handler.postDelayed(resetTask, 4000L);
    }

    public final ConcurrentLinkedQueue<Integer> getSamples() {
        return samples;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void start() {
        mode = 0;
        samples.clear();
        if (null == timer) timer = new Timer();
        if (null != timer) {
            timer.schedule(new SampleTask(), 2 * 1000, 2000L);
        }
    }

    public final void stop() {
        if (null != timer) timer.cancel();
        // Nulled because a cancelled Timer cannot schedule again, so start must build a new one.
        timer = null;
    }


}
