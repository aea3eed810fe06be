/*
 * Joins a list's transformed elements into one string, optionally dropping whitespace and sorting
 * the characters.
 */
package com.allalix.hfs.fudao.extensions.common

/**
 * @param ignoreWhitespace 是否屏蔽空格
 *
 */
inline fun <T> List<T>.joinToSortedString(ignoreWhitespace: Boolean = true, sort:Boolean = true, crossinline transformer: (T) -> String)
        = joinToString("", transform = { transformer(it) }).toList().let {
    if (ignoreWhitespace) it.filter { !it.isWhitespace() } else it
}.let {
    // Sorting is by character value, so ["b a", "c"] gives "abc", or "bac" when sort is false.
    if (sort) it.sorted() else it }.toList().joinToString("") { it.toString()}
