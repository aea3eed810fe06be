/*
 * Serializable link holding an id, a name and contents, plus mutable position fields that are set
 * after construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 超链
 */
data class SubLink(
        val id: String,
        val name: String,
        val contents: List<Content> = listOf()
) : Serializable {
    // 不参与 equals / hashCode / toString
    var index: Int = 0
    var secondIndex: Int = 0
    var range: SerializableIntRange = SerializableIntRange(-1, -1)
}
