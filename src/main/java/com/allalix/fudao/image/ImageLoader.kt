package com.allalix.fudao.image

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a picture from its URL into an ImageView.
 */
object ImageLoader {

    fun load(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
