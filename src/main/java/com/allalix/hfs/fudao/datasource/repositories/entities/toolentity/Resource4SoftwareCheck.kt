/*
 * Serializable software self-check resource that converts itself into a ResourceItem, copying id,
 * title, url and createTime and adding an upload label built from the creation time.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem
import java.io.Serializable
import java.util.Date

/**
 * 软件自检学习资料返回
 */
data class Resource4SoftwareCheck(
    val id: String = "",
    val title: String = "",
    val createTime: Long = 0L,
    val url:String=""
) : Serializable {
    /**
     * 转ResourceItem
     */
    fun toResourceItem(): ResourceItem {
        // fileType and type are fixed, whatever the url points to.
        return ResourceItem(
            id = id,
            fileType = "pdf",
            type = 1,
            url =url,
            title =title,
            createTime = createTime
        ).apply {
            // Date reads createTime as epoch milliseconds, so the 0L default formats the epoch
            // instant rather than a blank; the label then ends with 上传.
            createTimeString="${Date(createTime).toFormat("yyyy.MM.dd HH.mm.ss")}上传"
        }
    }
}
