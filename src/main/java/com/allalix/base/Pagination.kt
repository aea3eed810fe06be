package com.allalix.base

import io.reactivex.Flowable

/**
 * A list read page by page: each [load] asks [loadPage] for the next [pageSize] items, starting at
 * the number of items already loaded, and appends them. A page shorter than [pageSize] is the last.
 */
abstract class Pagination<T>(val pageSize: Int = 20) {
    private val data = mutableListOf<T>()
    private var loading = false
    private var lastPage = false
    private var total = 0

    /**
     * One page of [limit] items from position [start] of the whole list.
     */
    abstract fun loadPage(start: Int, limit: Int): Flowable<List<T>>

    /**
     * Loads the next page; emits the items of that page.
     */
    fun load(): Flowable<List<T>> {
        if (lastPage) return Flowable.just(emptyList())
        return Flowable.defer {
            loading = true
            loadPage(data.size, pageSize)
        }.doOnNext { page ->
            data.addAll(page)
            lastPage = page.size < pageSize
            if (total < data.size) total = data.size
        }.doFinally { loading = false }
    }

    fun reset() {
        data.clear()
        lastPage = false
        total = 0
    }

    fun getData(): List<T> = data.toList()

    fun isEmpty(): Boolean = data.isEmpty()

    fun isLoading(): Boolean = loading

    fun isLastPage(): Boolean = lastPage

    fun getTotal(): Int = total

    /**
     * The number of items of the whole list, as the server tells it.
     */
    fun updateTotal(total: Int) {
        this.total = total
    }
}
