/*
 * Serializable record of a used resource that defaults to empty strings and the courseware type.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class UsedCoursewaresInfo(
        val id: String = "",
        val type: Int = ResourceFromTypeDef.COURSEWARES, //1课件2topic题库
        val name: String = "",
        val resourceUrl: String = "" //pdf 路径
) : Serializable
