/*
 * Keeps one URL string in YxSP under the url_cache key, and getUrl returns an empty string when
 * none is saved.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.WebViewUrlCache
import com.allalix.yxsp.YxSP

class YxSpCache(private val yxSP: YxSP) : WebViewUrlCache {

    companion object {
        private const val URL_CACHE_KEY = "url_cache"
    }

    override fun getUrl(): String = yxSP.getString(URL_CACHE_KEY, "")

    override fun setUrl(url: String) {
        yxSP.putString(URL_CACHE_KEY, url)
    }
}
