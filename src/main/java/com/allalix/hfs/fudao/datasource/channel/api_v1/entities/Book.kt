package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Serializable book with a name and a list of points, both empty by default.
 */
data class Book(
        val name: String = "",
        val points: List<Point> = listOf()
) : Serializable
