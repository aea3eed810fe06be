/*
 * Races connection attempts to all addresses at once, one pool thread each, and keeps the first
 * socket that connects. Completions arrive in finishing order through the completion service, and
 * buildResult closes every other task's socket.
 */
package com.allalix.fudao.tcp.selector

import com.allalix.fudao.tcp.Address
import java.net.Socket
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal open class FixedPoolSelector : SocketSelector {
    override fun select(src: List<Address>, connectTimeout: Int, readTimeout: Int): SocketSelector.SelectionResult {
        val pool = Executors.newFixedThreadPool(src.size)
        val delegate = ExecutorCompletionService<Socket>(pool)
        val tasks = createTasks(src, connectTimeout, readTimeout)
        tasks.forEach { delegate.submit(it) }
        for (i in tasks.indices) {
            // Each wait allows connectTimeout plus 100 ms; a null poll ends the search with no
            // winner.
            val processed: Future<Socket> = delegate.poll(connectTimeout + 100L, TimeUnit.MILLISECONDS)
                ?: break
            if (processed.isDone) {
                val result = processed.get()
                if (result.isConnected) {
                    pool.shutdown()
                    return buildResult(tasks, result)
                }
            }
        }
        pool.shutdown()
        return buildResult(tasks, Socket())
    }
}
