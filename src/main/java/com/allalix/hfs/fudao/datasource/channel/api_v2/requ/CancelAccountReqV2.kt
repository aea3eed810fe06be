/*
 * Serializable request body holding a reason, a suggestion and a type that defaults to 1.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2.requ

import java.io.Serializable

data class CancelAccountReqV2(var reason : String
                               = "", var suggestion : String = "", var type:Int = 1) : Serializable
