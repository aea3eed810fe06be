/*
 * Serializable student record whose grade is an Int that defaults to 1, while the string fields
 * default to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudentInfos(
        val grade: Int = 1,
        val name: String = "",
        val username: String = "",
        val id: String = ""
) : Serializable
