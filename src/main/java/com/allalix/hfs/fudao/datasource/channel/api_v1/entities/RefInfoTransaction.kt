package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The transaction a study plan was bought with.
 */
data class RefInfoTransaction(val id: String = "", val amount: Int = 0, val time: Long = 0) : Serializable
