package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One region of the address picker: provinces have parentId 1, cities and districts name the
 * [lid] of the region they lie in.
 */
data class Citys(val lid: Int = 0, val parentId: Int = 0, val name: String = "") : Serializable {
    /** What the address pickers' columns show. */
    override fun toString() = name
}
