package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A review card of the newer lesson resources: its [name] and the pictures of its pages ([content]).
 */
data class PrepareAndReviewCardNew(val name: String = "", val content: List<String> = emptyList()) : Serializable
