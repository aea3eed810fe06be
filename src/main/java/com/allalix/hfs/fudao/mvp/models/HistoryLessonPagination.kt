package com.allalix.hfs.fudao.mvp.models

import io.reactivex.Flowable

/**
 * The student's past lessons, read page by page under a subject and a time filter: [startFrom1]
 * starts again at the first page, each [getData] reads the next one; a page shorter than the page
 * size is the last ([isEnd]).
 */
abstract class HistoryLessonPagination<T>(private val pageSize: Int) {
    private var subject: String? = null
    private var status: String? = null
    private var start = 0
    private var end = false

    protected abstract fun loadPage(subject: String?, status: String?, start: Int, limit: Int): Flowable<List<T>>

    fun setSubject(subject: String?) {
        this.subject = subject
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    fun startFrom1() {
        start = 0
        end = false
    }

    fun isEnd(): Boolean = end

    fun getData(): Flowable<List<T>> = Flowable.defer {
        if (end) Flowable.just(emptyList()) else loadPage(subject, status, start, pageSize)
    }.doOnNext {
        start += it.size
        end = it.size < pageSize
    }
}
