/*
 * Helpers for TextView, ImageView and PopupWindow: reading and clearing text, setting colors and
 * sizes, and registering TextWatchers through lambdas. addTextWatcher does the registering;
 * onTextChanged2 and afterTextChanged route through it, each supplying one callback and leaving
 * the others as no-ops. Each call adds another watcher rather than replacing one.
 */
package com.allalix.fudaoutil.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

/**
 *    desc   : 清空文本
 */
inline fun TextView.clearText() = setText("")

/**
 *    desc   : PopupWindow在显示的情况下关闭
 */
fun PopupWindow.dismissIfShowing() {
    if (isShowing) dismiss()
}

/**
 *    desc   : 获取TextView的text字符串,为null时返回空字符串
 */
fun TextView.getTextOrEmpty(): String {
    // Null text yields an empty string instead of "null".
    return text?.toString() ?: ""
}

/**
 *    desc   : 移除TextView注册的TextWatcher
 */
fun TextView.removeTextChangeListeners() {
    try {
        // Reads TextView's private mListeners list by reflection and clears it, removing every
        // registered watcher, whatever added it. Any exception, such as the field being absent or
        // of another type, is printed and the listeners are left in place.
        val listenerField = TextView::class.java.getDeclaredField("mListeners")
        listenerField.isAccessible = true
        val list = listenerField.get(this) as ArrayList<*>
        list.clear()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


inline fun ImageView.setSrcDrawable(drawable: Drawable?) = setImageDrawable(drawable)

/**
 *    desc   : 设置字体颜色
 */
@Suppress("DEPRECATION")
inline fun TextView.setTextColorRes(color: Int) = setTextColor(context.resources.getColor(color))

/**
 *    desc   : 设置字体颜色
 */
inline fun TextView.setTextColors(value: ColorStateList) = setTextColor(value)

/**
 *    desc   : 给字体设置大小。单位是像素
 */
fun TextView.setTextSizePx(sizePx: Float) = setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)


inline fun TextView.onTextChanged2(crossinline onChanged: (CharSequence) -> Unit) {
    // Only the changed text is forwarded; start, before and count are dropped.
    addTextWatcher(onChanged = { sequence, _, _, _ -> onChanged(sequence) })
}

/**
 *    desc   : 添加文本变化监听
 */
fun TextView.addTextWatcher(beforeChanged: (sequence: CharSequence, start: Int, count: Int, after: Int) -> Unit = { _, _, _, _ -> },
                            afterChanged: (Editable) -> Unit = {},
                            onChanged: (sequence: CharSequence, start: Int, before: Int, count: Int) -> Unit = { _, _, _, _ -> }) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            beforeChanged(sequence, start, count, after)
        }

        // Despite the names, these parameters carry TextWatcher's before and count values, and
        // they are forwarded by position into onChanged's before and count slots.
        override fun onTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
            onChanged(sequence, start, count, after)
        }

        override fun afterTextChanged(editable: Editable) {
            afterChanged(editable)
        }
    })
}

/**
 * Calls [afterChanged] with the text after each change.
 */
infix fun TextView.afterTextChanged(afterChanged: (Editable) -> Unit) = addTextWatcher(afterChanged = afterChanged)
