/*
 * Exposes a ViewGroup's children as a Kotlin Iterable, and each iterator() call starts a fresh
 * index at zero.
 */
package com.allalix.fudaoutil.extensions.view

import android.view.View
import android.view.ViewGroup

class ChildViewIterable(private val viewGroup: ViewGroup) : Iterable<View> {

    override fun iterator(): Iterator<View> {
        return ChildViewIterator()
    }

    private inner class ChildViewIterator : Iterator<View> {
        private var index = 0

        override fun hasNext(): Boolean {
            // childCount is read on every call, so removing a child during the loop shifts the
            // later children down and skips the next one.
            return index < viewGroup.childCount
        }

        override fun next(): View {
            return viewGroup.getChildAt(index++)
        }
    }
}
