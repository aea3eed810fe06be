/*
 * Serializable plan record; every property defaults, so it builds with no arguments.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.support.v4.util.ArrayMap
import java.io.Serializable

data class PlanDetail(val id: String = "",
                      val name: String = "",
                      val grade: String = "",
                      val subject: String = "",
                      val mode: String = "",
                      val semester: String = "",
                      val teachingMaterial: String = "",
                      val books: List<Book> = listOf(),
                      val pointSnapshots: List<PointSnapshot> = listOf()) : Serializable {
    /**
     * Not serialized; each constructed instance starts with an empty map.
     */
    @Transient
    val pointMap: ArrayMap<String, PointSnapshot> = ArrayMap()

    /**
     * Deserialization skips property initializers; copy() reruns the constructor so pointMap is
     * non-null.
     */
    private fun readResolve(): Any = copy()
}
