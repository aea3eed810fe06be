/*
 * Pairs a list of CoursewareItem entries with a separately stored total, so the two counts may
 * differ.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CoursewareListData(val total: Int = 0,
                              val coursewares: List<CoursewareItem> = emptyList()) : Serializable
