/*
 * Holds a nullable session id that takes an empty default when omitted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class TaskData(val sessionId: String? = "") : Serializable
