/*
 * Extension functions on ImageView that start Glide loads from resource ids, URLs and file paths,
 * and return the target Glide binds to the view. Each URL-based call first passes the string
 * through toNoTokenUrl. That wraps it in SignatureStrippedUrl, so signed links to the same image
 * share one cache key. The list variants bound the image by screen width and a fixed height, then
 * apply crop transforms before display.
 */
package com.allalix.fudao.glide

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.allalix.fudao.common.glide.transform.GlideCropTransform
import com.allalix.fudao.common.glide.transform.HfsImageTransform
import com.allalix.fudaoutil.util.CommonUtils.getScreenWidth
import com.allalix.fudaoutil.util.CommonUtils
import com.bumptech.glide.Glide

import java.io.File

/**
 * 加载图片资源ID
 */
fun ImageView.showResId(@DrawableRes resId: Int): ViewTarget<ImageView, Drawable> {
    return Glide.with(context).load(resId)
            .into(this)
}

/**
 * 加载图片URL
 */
fun ImageView.showUrl(url: String): ViewTarget<ImageView, Drawable> {
    // The wrapped model is loaded instead of the raw string, so the cache key ignores signature
    // query parameters.
    return Glide.with(context).load(url.toNoTokenUrl())
            .into(this)
}

/**
 * 加载图片URL,并设置占位图
 */
fun ImageView.showWithPlaceholder(url: String, @DrawableRes placeholderResId: Int): ViewTarget<ImageView, Drawable> {
    return Glide.with(context).load(url.toNoTokenUrl())
            .placeholder(placeholderResId)
            .into(this)
}

/**
 * When transformation is null the call falls back to showWithPlaceholder, which gives the same
 * result as a plain placeholder load.
 */
fun ImageView.showWithTransform(url: String, @DrawableRes placeholderResId: Int, transformation: BitmapTransformation?): ViewTarget<ImageView, Drawable> {
    return transformation?.let { transform ->
        Glide.with(context)
                .load(url.toNoTokenUrl())
                .placeholder(placeholderResId)
                .transform(transform)
                .into(this)
    } ?: showWithPlaceholder(url, placeholderResId)
}

fun ImageView.showCircle(url: String, @DrawableRes placeholderResId: Int): ViewTarget<ImageView, Drawable> {
    return Glide.with(context).load(url.toNoTokenUrl())
            .circleCrop()
            .placeholder(placeholderResId)
            .into(this)
}

/**
 * 根据文件路径加载图片
 */
fun ImageView.showFromPath(path: String): ViewTarget<ImageView, Drawable> {
    return Glide.with(context).load(File(path))
            .into(this)
}

fun ImageView.showHfsImageForList(transformValue: Int, url: String, @DrawableRes error: Int) {
    // Bounds are in pixels: the width is the screen width minus 56 dp and the height is 90 dp. For
    // example, on a 1080 px wide screen where 56 dp is 168 px, the width bound is 912 px.
    val maxWidth = getScreenWidth(context) - CommonUtils.dpToPx(56f)
    val maxHeight = CommonUtils.dpToPx(90f)
    val centerCnop = GlideCropTransform(maxWidth, maxHeight)
    // Glide applies the crop first and then runs HfsImageTransform on its output. override fixes
    // the decode size to the same bounds, and ALL keeps both the source data and the transformed
    // result on disk.
    val options = RequestOptions()
            .transforms(centerCnop, HfsImageTransform(transformValue))
            .override(maxWidth, maxHeight)
            .error(error)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    Glide.with(context).load(url.toNoTokenUrl()).apply(options).into(this)
}

/**
 * Uses the same bounds, crop and caching as showHfsImageForList, without the extra transform.
 */
fun ImageView.showNormalImageForList(url: String, @DrawableRes error: Int) {
    val maxWidth = getScreenWidth(context) - CommonUtils.dpToPx(56f)
    val maxHeight = CommonUtils.dpToPx(90f)
    val centerCnop = GlideCropTransform(maxWidth, maxHeight)
    val options = RequestOptions()
            .transforms(centerCnop)
            .override(maxWidth, maxHeight)
            .error(error)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
    Glide.with(context).load(url.toNoTokenUrl()).apply(options).into(this)
}

fun String.toNoTokenUrl(): Any {
    // If building the GlideUrl throws, an empty String is returned as the model and the exception
    // is not passed on.
    return try {
        SignatureStrippedUrl(this)
    } catch (ex: Exception) {
        ""
    }
}
