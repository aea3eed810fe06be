/*
 * Pairs a numeric res code with its message as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class CommitErrorInfo(
        val res: Int,
        val msg: String
) : Serializable
