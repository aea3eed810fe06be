/*
 * Adapts a file resource to ChatResource: the origin URL is exposed as the subtitle, the file type
 * through fileUrl, and the level is always 0.
 */
package com.allalix.fudao.resource.chat.impl

import com.allalix.fudao.resource.chat.base.ChatResource
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceType

class FileChatResource(override val id: String, override val title: String,
                            private val fileType: String, private val originUrl: String) : ChatResource {
    override val resourceType: ResourceType = ResourceType.FILE
    override val subtitle: String
        get() = originUrl

    override val level: Int = 0
    override val fileUrl: String
        get() = fileType
}
