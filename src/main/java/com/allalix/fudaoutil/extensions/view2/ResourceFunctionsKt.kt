package com.allalix.fudaoutil.extensions.view2

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

// The resource helpers in the form that takes the context or fragment as its first argument.

fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun dp(context: Context, dp: Int): Float = context.dp(dp)

fun dp(context: Context, dp: Float): Float = context.dp(dp)

fun colorRes(fragment: Fragment, @ColorRes id: Int): Int = fragment.colorRes(id)
