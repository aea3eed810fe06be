/*
 * List helpers for joining Latex lines with newline items, plus a screen-density lookup.
 */
package com.allalix.latex

import android.content.Context

fun List<List<Latex>>.combineLatexSentence(): List<Latex> {
   return flattenWith(LatexTextPresets.INSTANCE.newline)
}

infix fun List<Latex>.concat(data: List<Latex>): List<Latex> {
    return if (this.isEmpty() || data.isEmpty()) this + data else this + LatexTextPresets.INSTANCE.newline + data
}

fun <T> List<List<T>>.filterNotEmpty(): List<List<T>> {
    return filter{ it.isNotEmpty() }
}

// Joins the non-empty lists, putting the element between each two of them.
fun <T> List<List<T>>.flattenWith(element: T): List<T> {
    val list = mutableListOf<List<T>>()
    filterNotEmpty().forEach {
        list.add( it + element)
    }
    // Each list gets a trailing separator, so the last one is dropped: [[a],[],[b,c]] with n gives
    // [a,n,b,c]; all-empty input gives an empty list.
    return list.flatten().dropLast(1)
}

fun Context.getScreenDensity(): Float {
    return resources.displayMetrics.density
}
