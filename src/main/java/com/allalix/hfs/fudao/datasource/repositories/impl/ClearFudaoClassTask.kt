/*
 * A function object for Anko's async context that, when invoked, calls the four clearing methods
 * of the repository's fudaoDao in this fixed order.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import org.jetbrains.anko.AnkoAsyncContext

private class ClearFudaoClassTask(private val repository: FudaoClassRepository) : (AnkoAsyncContext<FudaoClassRepository>) -> Unit {
    override fun invoke(receiver: AnkoAsyncContext<FudaoClassRepository>) {
        repository.fudaoDao.deleteAll()
        repository.fudaoDao.clearRecords()
        repository.fudaoDao.clearAll()
        repository.fudaoDao.clearHistory()
    }
}
