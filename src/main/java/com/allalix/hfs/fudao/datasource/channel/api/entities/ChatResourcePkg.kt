/*
 * Describes one chat resource by id, title, urls, type, rotation and file type; every field has a
 * default, so a bare constructor call gives an image with no rotation.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceType
import java.io.Serializable

data class ChatResourcePkg(
        val id: String = "",
        val title: String = "",
        val originUrl: String = "",
        val resourceType: ResourceType = ResourceType.IMAGE,
        //旋转角度
        val rotateDegree: Int = 0,
        val fileType: String = "",
        val cacheUrl: String = ""
) : Serializable
