/*
 * Serializable pair of a gid string and a name string.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class GradeInfo(
        val gid:String,
        val name:String
):Serializable
