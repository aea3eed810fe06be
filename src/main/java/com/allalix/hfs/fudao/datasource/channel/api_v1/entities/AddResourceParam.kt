/*
 * Describes a resource by url and title; type and fileType default to PICTURE and "png", while
 * subject and grade may stay null.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AddResourceParam(val url: String,
                            val title: String,
                            val type: HfsResourceType = HfsResourceTypeDef.PICTURE,
                            val fileType: String = "png",
                            val subject: SubjectEnum? = null,
                            val grade: Grade? = null) : Serializable
