/*
 * Serializable holder of a mode string, a list of books and point snapshots keyed by string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PackagePlanLoadMoreContainer (
    val mode: String = "",
    val books: List<Book> =  emptyList(),
    val pointMap: HashMap<String, PointSnapshot> = HashMap()

) : Serializable
