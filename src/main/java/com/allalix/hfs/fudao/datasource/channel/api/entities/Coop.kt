/*
 * Serializable value holder for manu, model, oid and code; equality covers all four.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import java.io.Serializable

data class Coop (
        val manu:String,
        val model:String,
        val oid:Int,
        val code:String
): Serializable
