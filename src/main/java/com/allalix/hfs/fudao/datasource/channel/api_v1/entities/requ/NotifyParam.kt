/*
 * Wraps a single required integer notification type as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class NotifyParam(
        val notifyType: Int): Serializable
