/*
 * Keeps the last value a subclass's updateData emits, caching each value as it arrives. loadData
 * replays that value as a one-item Flowable until clearCache or forceRefresh makes it fetch again.
 */
package com.allalix.hfs.fudao.datasource.cache

import io.reactivex.Flowable

abstract class CachedDataSource<T> {
    private var cachedValue: T? = null

    protected abstract fun updateData(): Flowable<T>

    fun clearCache() {
        cachedValue = null
    }

    fun loadData(forceRefresh: Boolean = false): Flowable<T> {
        val cache = cachedValue
        return if (forceRefresh || cache == null) {
            updateData().map {
                cachedValue = it
                it
            }
        } else {
            Flowable.fromArray(cache)
        }
    }
}
