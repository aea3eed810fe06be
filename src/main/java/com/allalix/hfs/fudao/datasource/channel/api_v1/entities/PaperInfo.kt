/*
 * Holds one paper's metadata, mostly as strings, plus a view count; every field has a default, so
 * an instance can be built with no arguments and Java-serialized.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * index starts at -1 and is the only field callers can reassign after construction.
 */
data class PaperInfo(
    val id: String = "",
    val ctime: String = "",
    val grade: String = "",
    val name: String = "",
    val period: String = "",
    val subject: String = "",
    val province: String = "",
    val city: String = "",
    val type: String = "",
    val view_times: Int = 0,
    val from_year: String = "",
    val to_year: String = "",
    val from: String = "",
    val year: String = "",
    var index: Int = -1
) : Serializable
