package com.allalix.fudao.core.im

import com.allalix.fudao.im.data.IMRepository
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A conversation's messages, from the local IM database and, for what it lacks, the IM data
 * source. Callbacks run on the main thread.
 */
object MessageRecordManager {

    /** [count] messages with [username] older than [timestamp] (-1: the newest), newest first. */
    fun loadMessageRecord(username: String, timestamp: Long, count: Int, callback: MessageRecordCallback) {
        IMRepository().getMessages(username, count, timestamp)
                .firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback.onSuccess(it) }, { callback.onError(it.message ?: it.toString()) })
    }

    /** Messages to the current user kept and not read yet. */
    fun getRecordCount(): Int = IMRepository().getUnreadCount()
}
