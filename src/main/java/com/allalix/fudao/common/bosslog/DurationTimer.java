/*
 * Two static stopwatches, one for an event and one for a page. A start call records the current
 * time, and a take call returns the milliseconds since then and resets the start to 0.
 */
package com.allalix.fudao.common.bosslog;

public final class DurationTimer {

    private static long eventStartTime;
    private static long pageStartTime;

    public static final long takeEventDuration() {
        // With no prior start, or on a second take, eventStartTime is 0, so the result equals the
        // current epoch milliseconds.
        long elapsed = System.currentTimeMillis() - eventStartTime;
        eventStartTime = 0;
        return elapsed;
    }

    public static final long takePageDuration() {
        long elapsed = System.currentTimeMillis() - pageStartTime;
        pageStartTime = 0;
        return elapsed;
    }

    public static final void startEventTimer() {
        eventStartTime = System.currentTimeMillis();
    }

    public static final void startPageTimer() {
        pageStartTime = System.currentTimeMillis();
    }
}
