package com.allalix.hfs.fudao.datasource

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A failed HfsResult (code other than 0) carried as an error, so a subscriber's onError sees the
 * server's code and message.
 */
class HfsException(val code: Int, msg: String) : RuntimeException(msg)

/**
 * Runs [action] on each result before passing it on. With [throwOnFail], a failed result is
 * turned into an [HfsException] instead and [action] does not see it.
 */
fun <T> Flowable<HfsResult<T>>.processResult(
    throwOnFail: Boolean = true,
    action: (HfsResult<T>) -> Unit = {}
): Flowable<HfsResult<T>> = map {
    if (throwOnFail && !it.success) throw HfsException(it.code, it.msg)
    action(it)
    it
}

/**
 * Maps a successful result's data with [mapper]; a failed result keeps its code and message and
 * carries [default], or, with [throwOnFail], becomes an [HfsException].
 */
fun <T, R> Flowable<HfsResult<T>>.mapResult(
    default: R,
    throwOnFail: Boolean = true,
    mapper: (HfsResult<T>) -> R
): Flowable<HfsResult<R>> = map {
    when {
        it.success -> HfsResult(it.code, it.msg, mapper(it))
        throwOnFail -> throw HfsException(it.code, it.msg)
        else -> HfsResult(it.code, it.msg, default)
    }
}

/**
 * Does the work on the io threads and delivers on the main thread.
 */
fun <T> Flowable<T>.applySchedulers(): Flowable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
