package com.allalix.okhttp.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The OkHttp cookie jar of the app: saves what the servers set and sends back each cookie that
 * matches a request's URL.
 */
class CookieManager(private val cookieStore: PersistentCookieStore) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookieStore.add(it) }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        cookieStore.cookies.filter { it.matches(url) }

    fun clear() {
        cookieStore.removeAll()
    }
}
