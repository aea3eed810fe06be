/*
 * Pairs an index with an arbitrary object as one Serializable value.
 */
package com.allalix.fudao.resource.entry

import java.io.Serializable

data class StoredCourse(val index: Int, val bean: Any) : Serializable
