/*
 * Serializable request with a required isTop flag and two nullable page flags.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class CourseTopParam(
        val isTop: Boolean,
        val isFavoritePage: Boolean?,
        val isStudentPage: Boolean?
) : Serializable
