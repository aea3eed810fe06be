/*
 * Message record whose fields default to empty strings and zero time.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class Message(
    val id: String="",
    val sender: String="",
    val receiver: String="",
    val content: String="",
    val time: Long=0
)
