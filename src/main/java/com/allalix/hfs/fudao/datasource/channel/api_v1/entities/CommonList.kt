/*
 * Generic container pairing a total count with an item list; nothing ties total to list size.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CommonList<T>(
        val total: Int = 0,//总数量
        val list: List<T> = listOf()//子项
) : Serializable
