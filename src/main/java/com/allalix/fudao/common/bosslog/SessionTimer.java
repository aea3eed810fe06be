/*
 * Holds one session start time in a static field. setStartTime records it, and takeElapsed returns
 * the milliseconds since then and clears it, so each start is measured once.
 */
package com.allalix.fudao.common.bosslog;

public final class SessionTimer {

    public static final SessionTimer instance = new SessionTimer();
    private static long startTime;

    private SessionTimer() {

    }

    public final void setStartTime(long pStartTime) {
        startTime = pStartTime;
    }

    public static final long takeElapsed() {
        long elapsed = 0;
        // A start of 0 counts as unset, so takeElapsed returns 0 instead of the full epoch time.
        if (startTime != 0) {
            elapsed = System.currentTimeMillis() - startTime;
            startTime = 0;
        }

        return elapsed;
    }
}
