/*
 * Extension helpers for View: binding one click lambda to several views, setting layout params and
 * backgrounds, and running a block after a global layout pass. The layout helpers register a
 * listener that removes itself once the block has run, so the block runs at most once per call.
 */
package com.allalix.fudaoutil.extensions.view

import android.graphics.drawable.Drawable
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout

/**
 *    desc   : 设置点击事件
 */
fun ((View) -> Unit).setClickListeners(vararg views: View) {
    views.forEach {
        it.setOnClickListener(this)
    }
}

/**
 *    desc   : 设置点击事件, 函数内部获取view的id
 */
fun ((Int) -> Unit).setIdClickListeners(vararg views: View) {
    views.forEach {
        // Inside this listener "it" is the clicked view, so its id is passed, while "this" still
        // refers to the receiving lambda.
        it.setOnClickListener {
            this.invoke(it.id)
        }
    }
}

inline fun View.getBackgroundDrawable() = background

/**
 *    desc   : 根据setLayoutParams
 */
inline fun View.setLinearParams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, init: LinearLayout.LayoutParams.() -> Unit = {}) = setLayoutParams(LinearLayout.LayoutParams(width, height).apply(init))


fun View.bindClickListener(listener: (View) -> Unit) {
    setOnClickListener(listener)
}

fun View.bindClickListenerById(vararg ids: Int, subscribe: (View) -> Unit) {
    ids.forEach {
        // Each id is looked up in this view and its descendants.
        findViewById<View>(it).setOnClickListener(subscribe)
    }
}

fun View.doOnGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            block()
            // removeOnGlobalLayoutListener exists from API 16; older versions only have the
            // deprecated name. The block runs before removal, so it fires on the first layout
            // pass.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                @Suppress("DEPRECATION")
                viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        }
    })
}

fun View.doOnGlobalLayoutWithSize(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Passes where both dimensions are still zero are skipped and the listener stays
            // registered; a view measured 0x0 and later 320x0 runs the block on the later pass.
            if (measuredHeight != 0 || measuredWidth != 0) {
                block()
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    @Suppress("DEPRECATION")
                    viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            }
        }
    })
}

/**
 *    desc   : 根据setLayoutParams
 */
fun View.setRelativeParams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.MATCH_PARENT, init: RelativeLayout.LayoutParams.() -> Unit = {}) {
    // Height defaults to MATCH_PARENT here, unlike setLinearParams, which defaults both sides to
    // WRAP_CONTENT.
    layoutParams = RelativeLayout.LayoutParams(width, height).apply(init)
}


/**
 *    desc   : 根据android版本设置背景
 */
fun View.setBackgroundDrawable(drawable: Drawable?) {
    // ViewCompat picks the background setter suited to the running API level.
    ViewCompat.setBackground(this, drawable)
}

/**
 *    desc   : 设置背景色
 */
fun View.applyBackgroundColor(color: Int) = this.setBackgroundColor(color)

/**
 *    desc   : 设置背景（兼容各版本）
 */
fun View.setBackgroundCompat(drawable: Drawable?) = ViewCompat.setBackground(this, drawable)

fun View.backgroundOrNull(): Drawable? = background

/**
 *    desc   : 设置点击事件, the listener given first
 */
fun setOnClickListeners(listener: (View) -> Unit, vararg views: View) = listener.setClickListeners(*views)

/**
 * The extension setClickListeners on a (View) -> Unit receiver compiles to the same static
 * signature, so this function needs a distinct JVM name.
 */
@JvmName("setClickListenersOf")
fun setClickListeners(listener: (View) -> Unit, vararg views: View) = listener.setClickListeners(*views)
