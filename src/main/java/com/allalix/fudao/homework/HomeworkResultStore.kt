/*
 * Holds TaskResult entries in one process-wide list: addResults appends, keeping duplicates,
 * clearResults empties it, and getResults returns the live list.
 */
package com.allalix.fudao.homework

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult

object HomeworkResultStore {
    private val results = mutableListOf<TaskResult>()

    fun clearResults() {
        results.clear()
    }

    fun getResults():List<TaskResult> = results

    fun addResults(list: List<TaskResult>) {
        results.addAll(list)
    }
}
