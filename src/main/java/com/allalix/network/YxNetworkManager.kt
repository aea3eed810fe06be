package com.allalix.network

import android.app.Application
import android.content.Context

/**
 * A named network setup: [initialize] once with the application, then [configure] with the client
 * that [create] builds the services on.
 */
class YxNetworkManager private constructor(val name: String) {
    private var client: NetworkClient? = null

    fun initialize(context: Context, debug: Boolean = false) {
        NetworkConfig.INSTANCE.setApplication(context.applicationContext as Application)
        NetworkConfig.INSTANCE.setDebuggable(debug)
    }

    /**
     * [online] tells a release environment from a debug one.
     */
    fun configure(online: Boolean, client: NetworkClient) {
        NetworkConfig.INSTANCE.setOnline(online)
        this.client = client
    }

    fun <T> create(service: Class<T>): T =
        checkNotNull(client) { "YxNetworkManager \"$name\" is not configured" }.create(service)

    companion object {
        private val managers = HashMap<String, YxNetworkManager>()

        @JvmStatic
        fun get(name: String): YxNetworkManager = synchronized(managers) {
            managers.getOrPut(name) { YxNetworkManager(name) }
        }
    }
}
