/*
 * Serializable pair of an ip string and an integer port.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class MsgIpPort(
        val ip: String,
        val port: Int
): Serializable
