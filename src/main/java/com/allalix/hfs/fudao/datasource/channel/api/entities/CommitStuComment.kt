/*
 * Carries a single commentres result code as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class CommitStuComment(
        val commentres: Int
) : Serializable
