/*
 * Serializable request carrying one required id that has no default value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class CourseDeleteParam(
        val id: String
) : Serializable
