/*
 * Six immutable integer fields, each zero when omitted; Serializable so an instance can be stored
 * or passed whole.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Classes(
        val monthlyClassCount: Int = 0,
        val keepCount: Int = 0,
        val consumeClassCount: Int = 0,
        val totalCount: Int = 0,
        val classLength: Int = 0,
        val level: Int = 0
) : Serializable
