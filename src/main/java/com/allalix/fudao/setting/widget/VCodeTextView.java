/*
 * Verification-code button: start() disables the view and shows a per-second countdown for 60
 * seconds, then re-enables it with its original label. The start time is kept in a static field
 * shared by every instance. A view attached later recomputes the seconds left from that time and
 * resumes the countdown, so recreating the screen does not reset the wait. Detaching cancels the
 * running timer.
 */
package com.allalix.fudao.setting.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class VCodeTextView extends AppCompatTextView {
    private static final long TOTAL_SECONDS = 60;
    /**
     * Uptime in milliseconds of the most recent start() across all instances. It stays 0 until the
     * first start, and onAttachedToWindow treats that as never started.
     */
    private static long lastStartTime;
    private Countdown timer;

    /**
     * 内部类
     */
    public final class Countdown extends CountDownTimer {
        public Countdown(long seconds) {
            // Converts seconds to the timer's total milliseconds and ticks once per second. For
            // example, 60 gives 60000 ms.
            super(1000 * seconds, 1000);
        }

        @Override
        public void onFinish() {
            // Drops the outer view's reference to this finished timer, so a later detach has
            // nothing to cancel.
            VCodeTextView.setTimer(VCodeTextView.this, null);
            VCodeTextView.this.setEnabled(true);
            VCodeTextView.this.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            VCodeTextView.this.setEnabled(false);
            // Integer division truncates, so 42500 ms left shows 42.
            VCodeTextView.this.setText(((millisUntilFinished / 1000) + "s重新发送"));
        }
    }

    public VCodeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setText("获取验证码");
    }

    public VCodeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        setText("获取验证码");
    }

    private void startCountdown(long seconds) {
        Countdown countdown = new Countdown(seconds);
        countdown.start();
        timer = countdown;
    }

    public void start() {
        // Cancels any countdown that is still running, so two timers never update the text at
        // once.
        if (timer != null) {
            timer.cancel();
        }
        // Records the start time before the timer begins, so a view that attaches later can work
        // out how much time is left.
        lastStartTime = SystemClock.uptimeMillis();
        startCountdown(TOTAL_SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The value in uptimeMillis is a count of seconds. Example: a start 15.4 s ago gives 15
        // elapsed seconds by integer division, so 45 remain.
        long uptimeMillis = TOTAL_SECONDS - ((SystemClock.uptimeMillis() - lastStartTime) / 1000);
        // Resumes only if start has run at some point and time is still left. Otherwise the view
        // keeps the text set in its constructor.
        if (lastStartTime > 0 && uptimeMillis > 0) {
            startCountdown(uptimeMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels through a local copy and then clears the field, so the next attach builds a new
        // Countdown.
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timer = null;
    }

    /**
     * Static setter used by Countdown.onFinish to clear the owning view's timer field.
     */
    public static final void setTimer(VCodeTextView view, Countdown countdown) {
        view.timer = countdown;
    }

}
