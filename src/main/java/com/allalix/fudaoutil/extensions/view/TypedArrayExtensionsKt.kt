/*
 * Copies a styled drawable or string attribute into a view only when the attribute is set,
 * otherwise leaving the view's current value; recycling the TypedArray is left to the caller.
 */
package com.allalix.fudaoutil.extensions.view

import android.content.res.TypedArray
import android.support.annotation.StyleableRes
import android.widget.ImageView
import android.widget.TextView

fun TypedArray.setDrawable(@StyleableRes index: Int, imageView: ImageView) {
    getDrawable(index)?.let {
        imageView.setImageDrawable(it)
    }
}

fun TypedArray.setText(@StyleableRes index: Int, textView: TextView) {
    getString(index)?.let {
        textView.text = it
    }
}
