/*
 * Thread pool fixed at one thread with an unbounded FIFO queue, so submitted tasks run one at a
 * time in submission order.
 */
package com.allalix.fudao.tcp;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialExecutor extends ThreadPoolExecutor {

    public SerialExecutor() {
        super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }
}
