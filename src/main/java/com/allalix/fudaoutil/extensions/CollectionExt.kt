/*
 * Joins the transformed items into one string and returns its distinct characters, optionally
 * without whitespace and sorted; for example ["b a", "ab"] becomes "b aab", then "baab", then
 * "aabb", then "ab". distinct always runs and keeps first occurrences even when sort is false.
 */
package com.allalix.fudaoutil.extensions

fun <T> List<T>.joinToSortedString(removeSplitter: Boolean = true, sort: Boolean = true, transformer: (T) -> String): String {
    val originString = this.joinToString(separator = "") {
        transformer(it)
    }
    val originChars = originString.toList()
    val needRemoveChars = if (removeSplitter) {
        originChars.filterNot { it.isWhitespace() }
    } else {
        originChars
    }
    return if (sort) {
        needRemoveChars.sorted()
    } else {
        needRemoveChars
    }.distinct().joinToString(separator = "") { it.toString() }
}
