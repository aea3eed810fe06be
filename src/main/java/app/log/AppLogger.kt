/*
 * Forwards each call to one Timber level; d and error send a Throwable as a throwable, so its
 * stack trace is logged, and send anything else, null included, as its toString text.
 */
package app.log

import timber.log.Timber

/**
 * The app's log calls, written through Timber (LogConfig plants the trees).
 */
object AppLogger {
    @JvmStatic
    fun d(message: Any?) {
        if (message is Throwable) Timber.d(message) else Timber.d(message.toString())
    }

    @JvmStatic
    fun i(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun log(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun warn(message: String) {
        Timber.w(message)
    }

    @JvmStatic
    fun error(error: Any?) {
        if (error is Throwable) Timber.e(error) else Timber.e(error.toString())
    }
}
