/*
 * Serializable follower record: id, name, numeric type with text label, and phone.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class Follower(
        val id:String="",
        val name:String="",
        val type:Int=1,
        val typeText:String="",
        val phone:String=""
): Serializable
