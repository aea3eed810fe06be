/*
 * Serializable amount and level; defaults are zero and level 1.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LevelInfo(val amount: Int = 0, val level: Int = 1) : Serializable
