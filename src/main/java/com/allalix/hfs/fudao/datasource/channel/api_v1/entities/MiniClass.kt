/*
 * Pairs a total count with a ClassInfo list; defaults are zero and empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class MiniClass(
    val total: Int = 0,
    val classInfo: List<ClassInfo> = listOf()
) : Serializable
