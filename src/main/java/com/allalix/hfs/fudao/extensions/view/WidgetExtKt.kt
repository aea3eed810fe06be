/*
 * Kotlin extensions for TextView, ImageView and PopupWindow. They wrap text, color and size
 * setters, text-change listening and conditional dismissal in shorter calls.
 */
package com.allalix.hfs.fudao.extensions.view

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

fun TextView.txtColors(value : ColorStateList) {
    setTextColor(value)
}

/**
 * A null text reads as an empty string, so callers always get a non-null value.
 */
var TextView.txtOrEmpty
    get() = text?.toString() ?: ""
    set(value) {
        text = value
    }

var TextView.txtColor : Int
    get() = currentTextColor
    set(value) = setTextColor(value)


fun TextView.txtSize(size:Float) {
    // The size is in raw pixels, not sp, so callers must convert scaled sizes first.
    setTextSize(TypedValue.COMPLEX_UNIT_PX,size)
}

fun TextView.clearTxt() {
    setText("")
}

/**
 * Each callback defaults to a no-op. The watcher object is not returned, so each call adds another
 * watcher that this code cannot remove later.
 */
inline fun TextView.txtChanged(crossinline beforeChanged: (charSequence:CharSequence,start:Int,count:Int,after:Int) -> Unit = { _,_,_,_ ->},
                               crossinline afterChanged: (editable: Editable) -> Unit = {},
                               crossinline onChanged:(charSequence:CharSequence,start:Int,count:Int,after:Int) -> Unit = { _,_,_,_ -> }) {
    addTextChangedListener(object :TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeChanged(s,start,count,after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            onChanged(s,start,count,after)
        }

        override fun afterTextChanged(editable: Editable) {
            afterChanged(editable)
        }

    })
}

/**
 * Passes on only the new text from onTextChanged, ignoring the positions and the other two
 * callbacks.
 */
inline fun TextView.txtChanged(crossinline onChanged:(CharSequence) -> Unit) {
    this.txtChanged(beforeChanged = { _,  _, _, _ -> },
            onChanged = { charSequence, _, _, _ ->
                onChanged(charSequence)
            },
            afterChanged = {  })
}

var ImageView.src : Drawable?
inline set(value) {
    setImageDrawable(value)
}
get() = drawable

/**
 * 如果Popupwindow已显示则消失
 */
fun PopupWindow.dismissIfNeed() {
    // Calls dismiss only while the popup is showing, so calling this repeatedly is harmless.
    if (isShowing) {
        dismiss()
    }
}
