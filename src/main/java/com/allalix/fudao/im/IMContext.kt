/*
 * Holds the process-wide IM configuration and data source. userId and isReady read fields of the
 * config given to setConfig, and fall back to an empty string or false when none is set.
 */
package com.allalix.fudao.im

import android.app.Application
import com.allalix.fudao.im.data.IIMData

object IMContext {

    private var config: IMConfig? = null

    var data: IIMData? = null
        set(value) {
            field = value
        }

    val context: Application?
        get() = config?.context

    val userId: String
        get() = config?.appKey ?: ""

    val isReady: Boolean
        get() = config?.isDebugEnabled ?: false

    fun setConfig(config: IMConfig?) {
        this.config = config
    }
}
