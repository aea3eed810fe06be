/*
 * Serializable wrapper carrying a single integer notification type code.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class NotifyParam(val notifyType: Int) : Serializable
