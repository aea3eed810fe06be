/*
 * Serializable holder for an online status code that defaults to null.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class OnlineStatusData(val onlineStatus: Int? = null) : Serializable
