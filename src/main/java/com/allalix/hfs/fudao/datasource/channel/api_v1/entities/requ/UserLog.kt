/*
 * Serializable log record whose fields all have defaults: equipment defaults to null and ctime to
 * zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class UserLog(val project_id: String="",
        val uuid: String="",
        val userid: String="",
        val equipment: EquipmentBean?=null,
        val ctime: Long=0
):Serializable
