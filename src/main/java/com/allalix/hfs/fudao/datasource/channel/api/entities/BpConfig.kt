/*
 * Groups message servers, net state levels, the audio echo server and the coop list into one
 * serializable config; only audioEchoServer can be reassigned after construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BpConfig(
        @SerializedName("msgServer")
        val msgServer: List<MsgIpPort>,
        @SerializedName("netStateLevel")
        val netStateLevel: NetStateLevel,
        @SerializedName("audioEchoServer")
        var audioEchoServer: AudioEchoServer,
        val coop: List<Coop>
) : Serializable
