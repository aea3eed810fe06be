/*
 * Configures the network manager named "fd" and exposes switches for environment, HTTP use and the
 * session cookie. initialize assigns the lateinit cookie manager, so it must run before
 * clearCookies or setSessionCookie. Environment and HTTP flags are loaded from YxSP in initialize
 * and saved by setEnv and setUseHttp, so they persist between launches.
 */
package com.allalix.hfs.fudao.datasource.net.core

import android.content.Context
import android.net.Uri
import com.allalix.fudaoutil.extensions.versionCode
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.accessibility.FullAccessibleCheckListener
import com.allalix.hfs.fudao.datasource.accessibility.ReducedAccessibleCheckListener
import com.allalix.hfs.fudao.datasource.channel.api.entities.StudentInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CommitData
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.net.interceptors.AipublishUrlInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.AndroidCustomCacheConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.CaptchaUrlInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.DeviceParamsInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV
import com.allalix.hfs.fudao.datasource.net.interceptors.GatewayUrlInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.HfsUrlInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.SsoUrlInterceptor
import com.allalix.hfs.fudao.datasource.net.interceptors.UrlInterceptorRegistry
import com.allalix.hfs.fudao.datasource.net.interceptors.addCacheInterceptors
import com.allalix.network.GsonHolder
import com.allalix.network.NetworkClient
import com.allalix.network.YxNetworkManager
import com.allalix.okhttp.cookie.CookieManager
import com.allalix.okhttp.cookie.PersistentCookieStore
import com.allalix.yxsp.YxSP
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.Interceptor
import org.kodein.di.direct
import org.kodein.di.generic.instance

object NetConfig {
    /**
     * Resolved from the DI container on first use of NetConfig, so that container must already be
     * set up.
     */
    private val sp: YxSP = dataSourceKodein().direct.instance()
    private lateinit var cookieManager: CookieManager
    /**
     * Lazy and shared by the client's error-status hook and setUrls, so URLs given before
     * initialize still reach the listener the client uses.
     */
    private val rxJavaErrorListener by lazy { RxJavaErrorListener() }

    fun clearCookies() {
        cookieManager.clear()
    }

    fun initialize(
        context: Context,
        appInfo: DataSource,
        interceptors: List<Interceptor> = emptyList(),
        networkInterceptors: List<Interceptor> = emptyList()
    ) {
        YxNetworkManager.Companion.get("fd").apply {
            initialize(context, debug = AppConfig.isDebugMode())
            UrlInterceptorRegistry.apply {
                val env = ENV.RELEASE
                // A value saved by setEnv wins; otherwise 3 is passed to parseInt2ENV, with env
                // serving only as the receiver.
                currentEnv = env.parseInt2ENV(sp.getInt("currentEnv", 3))
                addInterceptor(DeviceParamsInterceptor(appInfo.deviceType.tag, context.versionCode))
                // HfsUrlInterceptor is a shared object, so this flag changes it globally;
                // setUseHttp writes the same key.
                addInterceptor(HfsUrlInterceptor.apply {
                    useHttp = sp.getBoolean("user_http", false)
                })
                addInterceptor(SsoUrlInterceptor)
                addInterceptor(GatewayUrlInterceptor)
                addInterceptor(AipublishUrlInterceptor)
                addInterceptor(CaptchaUrlInterceptor)
            }

            cookieManager = CookieManager(PersistentCookieStore(context))
            // Registers the custom serializers and the enum adapter factory on GsonHolder before
            // the client is built.
            GsonHolder.apply {
                registerTypeAdapter(StudentInfo::class.java, StudentInfoSerializable())
                registerTypeAdapter(CommitData::class.java, CommitDataSerializer())
                registerTypeAdapter(CommitSelfValuation::class.java, CommitSelfValuationSerializer())
                registerTypeAdapterFactory(SerializedEnumTypeAdapters.FACTORY)
            }

            configure(!AppConfig.isDebugMode(), NetworkClient.Builder(context, debug = AppConfig.isDebugMode()).apply {
                setCookieManager(cookieManager)
                // The registry goes in as a single interceptor ahead of the cache interceptors and
                // those the caller supplies.
                addInterceptor(UrlInterceptorRegistry)
                addCacheInterceptors(AndroidCustomCacheConfig(context))
                interceptors.forEach { addInterceptor(it) }
                networkInterceptors.forEach { addNetworkInterceptor(it) }
                // Only the tool package gets the reduced listener, which flags invalid access just
                // for code 1005; all others use the full one.
                when (appInfo.packageName) {
                    "com.aiyunxiao.fudao.tool" -> {
                        // 工具版
                        setOnAccessibleCheckListener(ReducedAccessibleCheckListener())
                    }
                    else -> {
                        setOnAccessibleCheckListener(FullAccessibleCheckListener())
                    }
                }
                setOnErrorStatusListener(rxJavaErrorListener)
            }.build())
        }
    }

    fun getEnv() = UrlInterceptorRegistry.currentEnv

    fun isHttpEnabled() = HfsUrlInterceptor.isHttpEnabled

    fun setUrls(urls: List<String>) {
        rxJavaErrorListener.setUrls(urls)
    }

    /**
     * Updates the live registry and saves ENV.value under the "currentEnv" key that initialize
     * reads back.
     */
    fun setEnv(release: ENV) {
        UrlInterceptorRegistry.currentEnv = release
        sp.putInt("currentEnv", release.value)
    }

    /**
     * Builds a sid cookie for the fixed tutoring host, taking path and domain from the parsed URI,
     * and stores it as though that URL had returned it.
     */
    fun setSessionCookie(sid: String, expiresAt: Long) {
        val uri = Uri.parse("http://www.tutoring.example/")
        val cookie = Cookie.Builder()
            .name("sid")
            .value(sid)
            .expiresAt(expiresAt)
            .path(uri.path ?: "/")
            .domain(uri.host ?: "")
            .build()
        cookieManager.saveFromResponse(HttpUrl.parse("http://www.tutoring.example/")!!, listOf(cookie))
    }

    /**
     * Takes effect in HfsUrlInterceptor at once and is restored from "user_http" on the next
     * initialize.
     */
    fun setUseHttp(useHttp: Boolean) {
        HfsUrlInterceptor.useHttp = useHttp
        sp.putBoolean("user_http", useHttp)
    }


}
