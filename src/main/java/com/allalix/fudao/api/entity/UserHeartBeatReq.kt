/*
 * Serializable heartbeat request body whose rtmState defaults to 2.
 */
package com.allalix.fudao.api.entity

import java.io.Serializable

data class UserHeartBeatReq(val rtmState: Int = 2) : Serializable
