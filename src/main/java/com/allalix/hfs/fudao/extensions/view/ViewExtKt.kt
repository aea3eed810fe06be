/*
 * Kotlin extensions that shorten common View work: background and visibility changes, click
 * wiring, layout params and one-shot global layout callbacks. Click helpers put one shared
 * listener on many views. The layout helpers register a listener on the view's tree observer and
 * remove it after the first callback that runs the block.
 */
package com.allalix.hfs.fudao.extensions.view

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

var View.bg : Drawable?
    get() = background
    set(value) = ViewCompat.setBackground(this,value)


/**
 * Each view gets its own listener that passes only the clicked view's id to this function.
 */
fun ((Int) -> Unit).applyTo2(vararg views:View) {
    views.forEach {
        it.setOnClickListener { view ->
            this@applyTo2(view.id)
        }
    }
}

/**
 * 在view的全局监听中过滤掉view高度宽度为0的回调
 */
@SuppressLint("ObsoleteSdkInt")
inline fun View.onGlobalLayoutAndHasSize(crossinline block: () -> Unit ) {
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Skips the pass only when both sizes are zero; a view with one non-zero size still
            // runs the block.
            if (view.measuredWidth == 0 && view.measuredHeight == 0) return
            block()
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the older
            // remove method. Removing the listener here makes the block run once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        }

    })
}

fun View.bgColor(color:Int) {
    setBackgroundColor(color)
}

inline infix fun View.onClick(noinline listener:(view:View) -> Unit ) {
    setOnClickListener(listener)
}

/**
 * Width defaults to wrap_content and height to match_parent. init runs on the new params before
 * they are assigned to the view.
 */
inline fun View.relativeParams(width: Int = FrameLayout.LayoutParams.WRAP_CONTENT,height: Int = FrameLayout.LayoutParams.MATCH_PARENT, init: RelativeLayout.LayoutParams.() -> Unit = {}) {
    layoutParams = RelativeLayout.LayoutParams(width,height).apply(init)
}

fun ((view:View) -> Unit).applyTo(vararg views:View) {
    views.forEach {
        it.setOnClickListener(this)
    }
}

/**
 * Each id is looked up under this view and must resolve to a view, since the listener is set on
 * the lookup result directly.
 */
inline fun View.onClickOf(vararg ids:Int,noinline subscribe:(view:View) -> Unit) {
    ids.forEach {
        val view = findViewById<View>(it)
        view.setOnClickListener(subscribe)
    }
}

/**
 * 隐藏View
 */
fun hide(vararg views:View) {
    views.forEach {
        it.visibility = View.GONE
    }
}

/**
 * 显示View
 */
fun show(vararg views:View){
    views.forEach {
        it.visibility = View.VISIBLE
    }
}

@SuppressLint("ObsoleteSdkInt")
inline fun View.onGlobalLayout(crossinline block: () -> Unit ) {
    val view = this
    viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Runs on the first global layout pass, even if the view still has zero size. Then it
            // removes itself.
            block()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            } else {
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        }

    })
}

inline fun View.linearParams(width: Int = FrameLayout.LayoutParams.WRAP_CONTENT, height: Int = FrameLayout.LayoutParams.WRAP_CONTENT, init: LinearLayout.LayoutParams.() -> Unit = {}) {
    layoutParams = LinearLayout.LayoutParams(width,height).apply(init)
}
