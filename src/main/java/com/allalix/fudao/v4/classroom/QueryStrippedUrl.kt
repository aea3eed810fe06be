/*
 * Gives Glide a cache key with the query string dropped, so a.png?t=1 and a.png?t=2 share one
 * cached entry.
 */
package com.allalix.fudao.v4.classroom

import com.bumptech.glide.load.model.GlideUrl

class QueryStrippedUrl(private val url: String) : GlideUrl(url) {
    // 去掉 url 中 "?" 之后的查询参数
    override fun getCacheKey(): String {
        return if (url.contains("?")) {
            url.split("?").firstOrNull() ?: url
        } else {
            url
        }
    }
    
}
