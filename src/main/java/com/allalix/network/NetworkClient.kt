/*
 * Builds one OkHttpClient through the nested Builder and shares it among Retrofit instances that
 * create caches per base URL, so services with the same endpoint reuse one Retrofit. Every
 * Retrofit decodes with GsonHolder.gson and wraps calls with the same call adapter factory. An
 * optional interceptor reads each JSON reply for the accessible check without consuming it.
 */
package com.allalix.network

import android.content.Context
import com.google.gson.reflect.TypeToken
import io.reactivex.schedulers.Schedulers
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * One OkHttp client and the Retrofit instances built on it, one per base URL. A service interface
 * names its base URL with [ApiEndpoint].
 */
class NetworkClient private constructor(
    val okHttpClient: OkHttpClient,
    private val callAdapterFactory: RxErrorHandledCallAdapterFactory
) {
    /**
     * Keyed by the joined base URL, so two interfaces whose baseUrl and path join to the same
     * string share one Retrofit.
     */
    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    fun <T> create(service: Class<T>): T {
        val endpoint = requireNotNull(service.getAnnotation(ApiEndpoint::class.java)) {
            "${service.name} has no @ApiEndpoint"
        }
        // Plain string joining: baseUrl "x/" and path "v1/" give "x/v1/"; Retrofit rejects a base
        // URL that does not end in a slash.
        val baseUrl = endpoint.baseUrl + endpoint.path
        // Under a race the builder may run twice, but getOrPut on a ConcurrentHashMap keeps and
        // returns the one that was stored first.
        val retrofit = retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
                .addCallAdapterFactory(callAdapterFactory)
                .build()
        }
        return retrofit.create(service)
    }

    class Builder(private val context: Context, private val debug: Boolean = false) {
        private val interceptors = mutableListOf<Interceptor>()
        private val networkInterceptors = mutableListOf<Interceptor>()
        private var cookieJar: CookieJar? = null
        private var cache: Cache? = null
        private var accessibleCheckListener: OnAccessibleCheckListener? = null
        private var errorHandler: RxErrorHandledCallAdapterFactory.RxJavaErrorHandler? = null

        fun setCookieManager(cookieJar: CookieJar) = apply { this.cookieJar = cookieJar }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun addNetworkInterceptor(interceptor: Interceptor) = apply { networkInterceptors.add(interceptor) }

        fun cache(cache: Cache) = apply { this.cache = cache }

        fun setOnAccessibleCheckListener(listener: OnAccessibleCheckListener) = apply { accessibleCheckListener = listener }

        fun setOnErrorStatusListener(handler: RxErrorHandledCallAdapterFactory.RxJavaErrorHandler) = apply { errorHandler = handler }

        /**
         * Each build makes a new OkHttpClient and a new call adapter factory from the settings
         * gathered so far.
         */
        fun build(): NetworkClient {
            val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
            cookieJar?.let { builder.cookieJar(it) }
            cache?.let { builder.cache(it) }
            interceptors.forEach { builder.addInterceptor(it) }
            // Added after the caller's interceptors, so it is the innermost application
            // interceptor and sees each reply before theirs do on the way back.
            accessibleCheckListener?.let { builder.addInterceptor(AccessibleCheckInterceptor(it)) }
            networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
            // Sets the same global flag that NetworkLog reads and that YxNetworkManager.initialize
            // also sets; whichever runs last wins.
            NetworkConfig.INSTANCE.setDebuggable(debug)
            // One factory per client, shared by all its Retrofits, so the error handler set here
            // applies to every service made by this client.
            val factory = RxErrorHandledCallAdapterFactory.create(Schedulers.io())
            errorHandler?.let { factory.setErrorHandler(it) }
            return NetworkClient(builder.build(), factory)
        }
    }

    /**
     * Hands each JSON reply, read as a YxHttpResult, to the listener together with the URL it came from.
     */
    private class AccessibleCheckInterceptor(private val listener: OnAccessibleCheckListener) : Interceptor {
        /**
         * The TypeToken keeps the generic type, so Gson reads data as Any? instead of failing on
         * an unknown class.
         */
        private val resultType = object : TypeToken<YxHttpResult<Any?>>() {}.type

        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val response = chain.proceed(chain.request())
            val contentType = response.body()?.contentType()
            // Only a subtype of exactly "json" is checked; other replies pass through untouched.
            if (contentType != null && contentType.subtype() == "json") {
                try {
                    // peekBody copies at most 1 MiB and leaves the body unread for Retrofit; a
                    // longer reply is cut short and can fail to parse.
                    val result: YxHttpResult<Any?>? = GsonHolder.gson.fromJson(response.peekBody(1024 * 1024).string(), resultType)
                    if (result != null) {
                        listener.checkAccessible(chain.request().url().toString(), result)
                    }
                } catch (e: Exception) {
                    // A parse or listener failure is only logged, so the reply still reaches the
                    // caller.
                    NetworkLog.log("YxNetwork", "accessible check skipped: $e")
                }
            }
            return response
        }
    }
}
