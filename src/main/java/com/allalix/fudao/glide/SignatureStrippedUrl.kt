/*
 * Supplies a Glide URL model whose cache key drops the query string when that string carries
 * signature parameters, so differently signed links to one resource hit the same cache entry.
 */
package com.allalix.fudao.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 * 生成一个Glide GlideUrl,
 * 剥离URL里的token只返回非token部分作为key,
 * 这样一来，虽有token，但是Key是相同的，可以被缓存命中
 */
internal class SignatureStrippedUrl(url: String) : GlideUrl(url) {

    override fun getCacheKey(): String {
        val original = super.getCacheKey()
        // Only keys that have a '?' and mention both KSSAccessKeyId and Signature are cut at the
        // first '?'; any other key is returned unchanged.
        return if (hasSignatureParams(original)) {
            original.substring(0, original.indexOf("?"))
        } else {
            original
        }
    }

    private fun hasSignatureParams(url: String): Boolean {
        return url.contains("?") && url.contains("KSSAccessKeyId") && url.contains("Signature")
    }
}
