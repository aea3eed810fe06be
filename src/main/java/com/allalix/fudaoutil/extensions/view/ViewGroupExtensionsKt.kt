/*
 * Adds shortcuts for iterating a ViewGroup's children and for inflating a layout with the group as
 * its parent.
 */
package com.allalix.fudaoutil.extensions.view

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.children(): Iterable<View> = ChildViewIterable(this)

/**
 * 加载一个layout Resource
 *
 * @param id 布局id
 * @param attachToRoot 是否添加到parent
 */
fun ViewGroup.inflate(@LayoutRes id: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(id, this, attachToRoot)
