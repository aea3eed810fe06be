package app.log

import timber.log.Timber

/**
 * The app's log façade: debug and info lines and caught errors go to Timber.
 */
object AppLogger {

    @JvmStatic
    fun d(message: String) {
        Timber.d(message)
    }

    @JvmStatic
    fun d(throwable: Throwable) {
        Timber.d(throwable)
    }

    @JvmStatic
    fun log(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun info(message: String) {
        Timber.i(message)
    }

    @JvmStatic
    fun error(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }
}
