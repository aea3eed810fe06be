/*
 * Wraps a required list of lesson ID strings as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class LessonsParam(
        val lessonIds: List<String>
) :Serializable
