/*
 * Serializable message record mapped by Gson, with sender and receiver ids, optional detail
 * objects, status, type and times.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because stime sits in the class body, equals, hashCode and copy ignore it; copy resets it, e.g.
 * a stime of 5 reads 5000 on the original but 0 on the copy.
 */
data class Message(
        val id:Long,
        val sender:String,
        val receiver:String,
        val status:Int,
        val type:Int,
        val message:String,
        val rtime:Long,
        @SerializedName("senderDetailInfo")
        val senderDetail: UserInfo?,
        @SerializedName("receiverDetailInfo")
        val receiverDetail: UserInfo?
): Serializable{
        // stored in seconds, read back in milliseconds
        var stime:Long = 0
        get() = field*1000
        set(value) {field = value}
}
