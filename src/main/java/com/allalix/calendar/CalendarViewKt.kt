/*
 * Small view helpers: resource lookups through a Context, layout inflation against a parent, and a
 * one-shot global-layout callback.
 */
package com.allalix.calendar

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

// View helpers of the calendar views (WeekView, WeekTileDrawer).

fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/**
 * Returns the dimension in pixels as an unrounded float.
 */
fun getDimension2(context: Context, @DimenRes id: Int): Float = context.resources.getDimension(id)

/**
 * The parent supplies the layout params; with attachToRoot true, LayoutInflater returns the parent
 * rather than the inflated child.
 */
fun inflateLayout(parent: ViewGroup, @LayoutRes id: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(id, parent, attachToRoot)

/** Runs [block] once, after the next layout pass. */
fun View.onNextGlobalLayout(block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling block, so block runs once even if it
            // triggers another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

fun daysOf(days: Int): IndexHolder<Any> = IndexHolder(days)
