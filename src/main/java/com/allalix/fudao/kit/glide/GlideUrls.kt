package com.allalix.fudao.kit.glide

import com.bumptech.glide.load.model.GlideUrl

/**
 * The model for a signed URL whose signature stays in the cache key (unlike toNoTokenUrl): each
 * signed link is fetched and cached as it is; a blank URL loads nothing.
 */
fun urlWithToken(url: String?): GlideUrl? = if (url.isNullOrBlank()) null else GlideUrl(url)
