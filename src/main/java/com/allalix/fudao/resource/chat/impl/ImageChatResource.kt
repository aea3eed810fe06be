/*
 * Adapts an image resource to ChatResource: the origin URL is exposed as the subtitle, the size as
 * the level, the file type as fileUrl and the cache path as the description.
 */
package com.allalix.fudao.resource.chat.impl

import com.allalix.fudao.resource.chat.base.ChatResource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceType

class ImageChatResource(override val id: String, override val title: String,
                        private val fileType: String, private val originUrl: String,
                        private val size: Int, private val cachePath: String): ChatResource {
    companion object Factory {
        /**
         * Builds an instance that carries only the cache path; every other string is empty and the
         * size is 0, so level reads 0.
         */
        fun withCachePath(cachePath: String): ImageChatResource {
            return ImageChatResource("", "", "", "", 0, cachePath)
        }
    }

    override val resourceType: ResourceType = ResourceType.IMAGE
    override val subtitle: String
        get() = originUrl

    override val level: Int
        get() = size
    override val fileUrl: String
        get() = fileType
    override val description: String
        get() = cachePath
}
