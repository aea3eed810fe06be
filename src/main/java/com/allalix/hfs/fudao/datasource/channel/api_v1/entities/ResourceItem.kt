/*
 * Serializable resource record with nullable type and grade, favorite and pin flags, a millisecond
 * creation time, and attached KnInfo entries.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ResourceItem(
        val id:String = "",
        val fileType:String = "",
        val type:Int? = null,
        val url:String = "",
        val title:String = "",
        val subject:Int = 0,
        val grade:Int? = null,
        val isFavorite:Boolean = false,
        val isTop:Boolean = false,
        val createTime:Long = 0,
        val knInfos:List<KnInfo> = emptyList()
):Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var createTimeString = ""
}
