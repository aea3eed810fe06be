/*
 * Starts connection attempts one by one, splitting the total connect timeout between them so
 * earlier addresses get a head start. The first completed attempt found connected wins, and
 * buildResult closes and reports all others.
 */
package com.allalix.fudao.tcp.selector

import com.allalix.fudao.tcp.Address
import java.net.Socket
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal open class StaggeredSelector : SocketSelector {
    override fun select(src: List<Address>, connectTimeout: Int, readTimeout: Int): SocketSelector.SelectionResult {
        val pool = Executors.newFixedThreadPool(src.size)
        // For example 3000 ms over 3 addresses gives each attempt 1000 ms.
        val ct = connectTimeout / src.size
        val delegate = ExecutorCompletionService<Socket>(pool)
        val tasks = createTasks(src, ct, readTimeout)
        var taken = 0L
        var done = 0
        // Tasks are started one after another; each waits half a slot before the next
        // starts, and the last one gets whatever is left of the total timeout.
        repeat(tasks.size) {
            val start = System.currentTimeMillis()
            delegate.submit(tasks[it])
            val timeout =
                    if (it < tasks.size - 1)
                        Math.round(ct / 2.0)
                    else
                        connectTimeout - taken
            val deadline = start + timeout + 100L
            do {
                val processed =
                        delegate.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                                ?: return@repeat
                // Counts completions of any task, not only the one just submitted.
                done++
                if (processed.isDone) {
                    val result = processed.get()
                    if (result.isConnected) {
                        pool.shutdown()
                        return buildResult(tasks, result)
                    }
                }
            } while (it == tasks.size - 1 && done < tasks.size)
            taken += System.currentTimeMillis() - start
        }
        pool.shutdown()
        return buildResult(tasks, Socket())
    }
}
