package com.allalix.fudao.tcp.selector

import com.allalix.fudao.tcp.Address
import java.net.Socket
import java.util.ArrayList

internal interface SocketSelector {
    fun select(src: List<Address>, connectTimeout: Int, readTimeout: Int): SelectionResult

    /**
     * Keeps the task owning [keep] as the winner; every other task is closed and
     * reported as a loser with its error (or [EmptyException] if it had none).
     */
    fun buildResult(tasks: List<ConnectTask>, keep: Socket): SelectionResult {
        var winner: Pair<Address, Socket>? = null
        // Keyed by address, so duplicate addresses keep only the last loser's error.
        val losers = mutableMapOf<Address, Exception>()
        tasks.forEach {
            // Socket is compared by identity, so a fresh Socket() passed as keep matches no task
            // and every task becomes a loser.
            if (it.socket == keep) {
                winner = Pair(it.address, it.socket)
            } else {
                losers[it.address] = it.error ?: EmptyException()
                it.close()
            }
        }
        return SelectionResult(winner, losers)
    }

    fun createTasks(src: List<Address>, ct: Int, rt: Int): List<ConnectTask> {
        val tasks = ArrayList<ConnectTask>(src.size)
        src.forEach {
            tasks += ConnectTask(it, ct, rt)
        }
        return tasks
    }

    /**
     * winner is null when no task connected.
     */
    class SelectionResult(val winner: Pair<Address, Socket>?, val losers: Map<Address, Exception>)
}
