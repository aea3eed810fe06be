/*
 * Base for interceptors that act only on requests carrying a CustomCacheControl header. The header
 * is parsed, the request passes through rewriteRequest and goes on down the chain, and the
 * response passes through rewriteResponse. Subclasses override one hook or both; each hook returns
 * its input unchanged by default.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

abstract class BaseCacheInterceptor(val customCacheConfig: CustomCacheConfig) : Interceptor {

    private fun parseCacheControl(request: Request): CustomCacheControl? =
        request.header("CustomCacheControl")?.let { CustomCacheControl.parse(it) }


    /**
     * Final so every subclass keeps this flow; with no header, or when parsing yields null, the
     * request proceeds untouched and neither hook runs.
     */
    final override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val customCacheControl = parseCacheControl(originRequest)

        return customCacheControl?.let {
            val newRequest = rewriteRequest(originRequest, customCacheControl)
            val originResponse = chain.proceed(newRequest)
            rewriteResponse(originResponse, customCacheControl)

        } ?: let {
            chain.proceed(originRequest)
        }

    }


    open fun rewriteResponse(
        response: Response,
        customCacheControl: CustomCacheControl
    ): Response {
        return response
    }


    open fun rewriteRequest(
        request: Request,
        customCacheControl: CustomCacheControl
    ): Request = request

}
