package com.allalix.fudao.v4.api

import com.allalix.fudao.v4.YxFudao
import com.allalix.hfs.fudao.datasource.net.interceptors.UrlInterceptorRegistry
import com.allalix.network.GsonHolder
import com.allalix.network.RxErrorHandledCallAdapterFactory
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Builds the classroom's API services on the classroom host of the current config. A failed call
 * reaches the subscriber as a result with code -1, not as an error.
 */
object ApiServiceFactory {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            // the app's host rewriting, and the stand-in server when one is set
            .addInterceptor(UrlInterceptorRegistry)
            .build()
    }

    private val retrofits = ConcurrentHashMap<String, Retrofit>()

    fun <T> create(clazz: Class<T>): T {
        val host = YxFudao.config.apiHost
        val retrofit = retrofits.getOrPut(host) {
            Retrofit.Builder()
                .baseUrl(host)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
                .addCallAdapterFactory(RxErrorHandledCallAdapterFactory.create(Schedulers.io()))
                .build()
        }
        return retrofit.create(clazz)
    }
}
