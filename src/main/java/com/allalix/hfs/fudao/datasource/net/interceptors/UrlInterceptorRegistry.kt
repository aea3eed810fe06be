package com.allalix.hfs.fudao.datasource.net.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor 负责拦截的网络请求，并替换为适合当前环境的url
 */
object UrlInterceptorRegistry : Interceptor {
    private val interceptors = mutableListOf<UrlInterceptor>()

    var currentEnv = ENV.RELEASE

    fun addInterceptor(interceptor: UrlInterceptor) {
        interceptors.add(interceptor)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var originHost = chain.request().url().host()
        return interceptors.firstOrNull { it.matchesHost(originHost) }
            ?.interceptWithEnv(chain, currentEnv) ?: chain.proceed(chain.request())
    }
}
