package com.allalix.fudaoutil.util

import android.util.Log
import com.tencent.bugly.crashreport.BuglyLog
import timber.log.Timber

/**
 * Forwards Timber logs to BuglyLog with the thread name appended to the tag; isLoggable rejects
 * VERBOSE and DEBUG before log is reached.
 */
class BuglyLogTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val threadInfo = tag.withThreadInfo()
        when (priority) {
            Log.VERBOSE -> BuglyLog.v(threadInfo, message)
            Log.DEBUG -> BuglyLog.d(threadInfo, message)
            Log.INFO -> BuglyLog.i(threadInfo, message)
            Log.WARN -> BuglyLog.w(threadInfo, message)
            // Only ERROR and ASSERT pass the throwable on to BuglyLog; the other levels send just
            // the message.
            Log.ERROR -> BuglyLog.e(threadInfo, message, t)
            Log.ASSERT -> BuglyLog.e(threadInfo, message, t)
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority != Log.VERBOSE && priority != Log.DEBUG
    }
}
