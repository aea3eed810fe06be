/*
 * Wraps a single required invite code string that has no default value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class InviteCodeParam(
    val inviteCode: String
) : Serializable
