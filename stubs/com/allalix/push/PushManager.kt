// Stand-in for the company's push library (a vendor push service, not served): it keeps the app's
// handler and the bound user, but registers with no push server, so no registration id is ever
// issued and no notification arrives.
package com.allalix.push

import android.content.Context

object PushManager {

    var handler: PushHandler? = null
        private set

    var boundUser: String? = null
        private set

    private var debug = false

    fun initParam(context: Context, handler: PushHandler) {
        this.handler = handler
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun init(context: Context, handler: PushHandler) {
        this.handler = handler
    }

    /** No push server is reached: nothing is registered. */
    fun register() {
    }

    /** Empty until a push server has registered this device, which never happens here. */
    fun getRegId(): String = ""

    fun bindUser(alias: String) {
        boundUser = alias
    }

    fun unbindUser() {
        boundUser = null
    }
}
