/*
 * Runs background log work, such as UploadTask, on one shared ThreadPoolExecutor reached through
 * the static execute().
 */
package com.allalix.commonlog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogExecutor {

    private static final LogExecutor INSTANCE = new LogExecutor();

    private ExecutorService executor;

    private LogExecutor() {
        // With an unbounded queue the pool never grows past its single core thread, so tasks run
        // one at a time in submission order; DiscardPolicy would only drop tasks after shutdown,
        // which this class never calls.
        executor = new ThreadPoolExecutor(1, 4,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public static void execute(Runnable command) {
        INSTANCE.executor.execute(command);
    }
}
