package com.allalix.fudaoutil.extensions

import android.content.Context

/** The screen's width in pixels, as the display metrics give it now. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** The screen's height in pixels, as the display metrics give it now. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

@JvmName("screenWidthOf")
fun getScreenWidth(context: Context): Int = context.getScreenWidth()

@JvmName("screenHeightOf")
fun getScreenHeight(context: Context): Int = context.getScreenHeight()
