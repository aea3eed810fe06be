/*
 * Resource lookup extensions for Context, Fragment and View; the Fragment and View forms reach a
 * Context through requireContext() or the view's context and then call the Context versions.
 */
package com.allalix.fudaoutil.extensions.view2

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.v4.app.Fragment
import android.support.v4.content.res.ResourcesCompat
import android.view.View

fun Context.colorRes(@ColorRes id: Int) =
        ResourcesCompat.getColor(resources, id, theme)

fun Fragment.colorRes(@ColorRes id: Int) = requireContext().colorRes(id)

fun View.colorRes(@ColorRes id: Int) = context.colorRes(id)

fun Context.dimenRes(@DimenRes id: Int) =
        resources.getDimension(id)

fun Fragment.dimenRes(@DimenRes id: Int) = requireContext().dimenRes(id)

fun Context.drawableRes(@DrawableRes id: Int): Drawable? =
        ResourcesCompat.getDrawable(resources, id, theme)

fun View.drawableRes(@DrawableRes id: Int): Drawable =
        context.drawableRes(id)!!
