/*
 * A verification-code button that counts down 60 seconds after startCountdown. While counting it
 * is disabled and shows "Ns重新发送"; at the end it returns to "获取验证码". The start time is static, so a
 * view that is detached and attached again, or a new instance, resumes from the remaining time
 * instead of restarting. Detaching cancels the running timer and clears the field, so
 * onAttachedToWindow can start a fresh one.
 */
package com.allalix.fudao.user.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public final class VCodeTextView extends AppCompatTextView {


    public VCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setText("获取验证码");
    }


    private final void startTimer(long seconds) {
        VCodeTextView.CountdownTimer countDownTimer = new VCodeTextView.CountdownTimer(seconds);
        countDownTimer.start();
        countdownTimer = countDownTimer;
    }

    // uptime of the last countdown start, shared so a re-attached view resumes the countdown
    private static long lastStartTime = 0L;

    public final void startCountdown() {
        // Calls are ignored while a countdown is running, so repeated taps do not reset the 60
        // seconds.
        if (countdownTimer != null) {
            return;
        }
        lastStartTime = SystemClock.uptimeMillis();
        this.startTimer(COUNTDOWN_SECONDS);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Example: started at uptime 10000 ms and attached at 25500 ms gives 60 - 15 = 45 seconds
        // left, since integer division drops the partial second.
        long remainingTime = COUNTDOWN_SECONDS - (SystemClock.uptimeMillis() - lastStartTime) / 1000;
        // Zero or less means the countdown ended while detached, so the default text and enabled state are restored;
        // a start time of 0 means no countdown was started yet.
        if (lastStartTime > 0L && remainingTime > 0L) {
            this.startTimer(remainingTime);
        } else {
            this.setEnabled(true);
            this.setText("获取验证码");
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CountDownTimer countDownTimer = (CountDownTimer) countdownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countdownTimer = (VCodeTextView.CountdownTimer) null;
    }

    private VCodeTextView.CountdownTimer countdownTimer;


    private static final long COUNTDOWN_SECONDS = 60L;

    public final class CountdownTimer extends CountDownTimer {


        public CountdownTimer(long seconds) {
            // It ticks once per second, and onTick shows whole seconds, so 59999 ms left displays
            // 59s.
            super(seconds * 1000, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            VCodeTextView.this.setEnabled(false);
            VCodeTextView.this.setText((millisUntilFinished / 1000) + "s重新发送");
        }

        @Override
        public void onFinish() {
            // Clearing the field lets startCountdown begin a new countdown.
            VCodeTextView.this.countdownTimer = null;
            VCodeTextView.this.setEnabled(true);
            VCodeTextView.this.setText("获取验证码");
        }

    }
}
