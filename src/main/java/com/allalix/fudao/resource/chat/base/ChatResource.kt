/*
 * Packs a chat resource's base fields with its type, level and file URL into a ChatResourcePkg.
 */
package com.allalix.fudao.resource.chat.base

import com.allalix.fudao.api.resource.base.BaseResource
import com.allalix.hfs.fudao.datasource.channel.api.entities.ChatResourcePkg
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceType

interface ChatResource : BaseResource {
    /**
     * Builds a new package on every read, so it always reflects the current property values.
     */
    val chatResourcePkg: ChatResourcePkg
        get() = ChatResourcePkg(id, title, subtitle, resourceType, level, fileUrl, description)

    val resourceType: ResourceType

    val level: Int

    val fileUrl: String
}
