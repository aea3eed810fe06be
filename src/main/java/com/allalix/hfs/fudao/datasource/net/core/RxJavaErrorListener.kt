package com.allalix.hfs.fudao.datasource.net.core

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.network.NetworkLog
import com.allalix.network.RxErrorHandledCallAdapterFactory
import com.allalix.network.YxHttpResult
import retrofit2.HttpException

/**
 * Turns a failed call into a failed HfsResult: an HTTP error keeps its status as the code, any
 * other failure gets code -1; the message names the exception, so ErrorFormatter can classify it.
 */
class RxJavaErrorListener : RxErrorHandledCallAdapterFactory.RxJavaErrorHandler {
    /**
     * URLs (or prefixes of them) whose failures are written to the network log.
     */
    private var urls: List<String> = emptyList()

    fun setUrls(urls: List<String>) {
        this.urls = urls
    }

    override fun handleError(url: String, throwable: Throwable): YxHttpResult<Any> {
        if (urls.any { url.startsWith(it) }) {
            NetworkLog.log("YxNetwork", "$url failed: $throwable")
        }
        val code = if (throwable is HttpException) throwable.code() else YxHttpResult.CODE_DEFAULT
        return HfsResult(code, throwable.toString(), null)
    }
}
