package com.allalix.fudao.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a picture from its URL into an ImageView.
 */
object ImageLoader {

    fun load(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }

    /** As [load], showing [defaultRes] until the picture comes and when it can't be had. */
    fun loadWithDefault(imageView: ImageView, url: String, defaultRes: Int) {
        Glide.with(imageView).load(url).apply(RequestOptions().placeholder(defaultRes).error(defaultRes)).into(imageView)
    }
}
