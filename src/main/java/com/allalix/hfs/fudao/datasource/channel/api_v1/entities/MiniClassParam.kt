/*
 * Pairs an integer subject with a list of miniClassIds strings.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class MiniClassParam(
        val subject: Int,
        val miniClassIds: List<String>
) : Serializable
