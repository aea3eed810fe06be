/*
 * Holds an ip and port for the audio echo server, compared by value.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class AudioEchoServer(
        val ip: String,
        val port: Int
) : Serializable
