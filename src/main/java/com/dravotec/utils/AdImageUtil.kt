package com.dravotec.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Loads the pictures of the banner and dialog ads into their image views.
 */
object AdImageUtil {

    fun loadResource(context: Context, resId: Int, img: ImageView) {
        Glide.with(context).load(resId).into(img)
    }

    fun loadImage(context: Context, url: String, img: ImageView, placeholder: Int) {
        Glide.with(context).load(url).apply(RequestOptions().placeholder(placeholder)).into(img)
    }

    /** [onSuccess] runs once the picture is in [img]; a picture that fails to load calls nothing. */
    fun loadImageWithCallback(context: Context, url: String, img: ImageView, onSuccess: () -> Unit) {
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                         dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                onSuccess()
                return false
            }
        }).into(img)
    }
}
