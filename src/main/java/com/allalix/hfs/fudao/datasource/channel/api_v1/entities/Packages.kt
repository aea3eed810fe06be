/*
 * Serializable pair of an id and a student package plan string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Packages(
    val id: String = "",
    val studentPackagePlan: String = ""
) : Serializable
