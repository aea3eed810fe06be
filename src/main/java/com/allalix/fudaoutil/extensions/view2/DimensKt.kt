package com.allalix.fudaoutil.extensions.view2

import android.content.Context
import android.support.v4.app.Fragment
import android.view.View

/**
 * Converts dp to pixels as a Float: 8 dp at density 2.0 gives 16.0.
 */
fun Context.dp(dp: Float) = dp * resources.displayMetrics.density

fun Context.dp(dp: Int) = dp * resources.displayMetrics.density

/**
 * requireContext throws when the fragment is not attached.
 */
fun Fragment.dp(dp: Int) = requireContext().dp(dp)

fun View.dp(dp: Float) = context.dp(dp)

fun View.dp(dp: Int) = context.dp(dp)

/** [dp] in pixels for the density of the view's context. */
fun dpToPxForView(view: View, dp: Float) = view.dp(dp)
