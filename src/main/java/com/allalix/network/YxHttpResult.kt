package com.allalix.network

import java.io.Serializable

/**
 * Body of every reply of the app's HTTP APIs: a code (0 is success), a message and the data.
 * A failed call is turned into one of these by RxErrorHandledCallAdapterFactory, so subscribers
 * always receive a result instead of an error.
 */
open class YxHttpResult<T>(
    var code: Int = CODE_DEFAULT,
    var msg: String = "",
    var data: T? = null
) : Serializable {

    val success: Boolean
        get() = code == 0

    companion object {
        /**
         * Code of a result that no server sent (the call failed before a reply could be read).
         */
        const val CODE_DEFAULT = -1

        fun <T> createDefault(): YxHttpResult<T> = YxHttpResult()
    }
}
