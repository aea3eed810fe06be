package com.allalix.hfs.fudao.datasource.net.core

import com.allalix.network.YxNetworkManager

/**
 * Builds the Retrofit services of the data layer on the client that NetConfig.initialize set up.
 */
object ServiceFactory {
    fun <T> create(service: Class<T>): T = YxNetworkManager.get("fd").create(service)
}
