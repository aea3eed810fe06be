package com.allalix.okhttp.cookie

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Cookies kept in SharedPreferences, so a session survives a restart of the app. A cookie is keyed
 * by its name, domain and path; a newer one replaces the older, and an expired one is dropped.
 */
class PersistentCookieStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val cookies: List<Cookie>
        get() = prefs.all.mapNotNull { (_, value) -> decode(value as? String) }
            .filter { it.expiresAt() > System.currentTimeMillis() }

    fun add(cookie: Cookie) {
        val key = "${cookie.name()}@${cookie.domain()}${cookie.path()}"
        if (cookie.expiresAt() <= System.currentTimeMillis()) {
            prefs.edit().remove(key).apply()
        } else {
            prefs.edit().putString(key, encode(cookie)).apply()
        }
    }

    fun removeAll() {
        prefs.edit().clear().apply()
    }

    private fun encode(cookie: Cookie): String {
        val url = "${if (cookie.secure()) "https" else "http"}://${cookie.domain()}${cookie.path()}"
        return "$url\n$cookie"
    }

    private fun decode(value: String?): Cookie? {
        val parts = value?.split("\n", limit = 2) ?: return null
        if (parts.size != 2) return null
        val url = HttpUrl.parse(parts[0]) ?: return null
        return Cookie.parse(url, parts[1])
    }

    companion object {
        private const val PREFS_NAME = "CookiePrefsFile"
    }
}
