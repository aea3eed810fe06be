/*
 * Serializable request with two nullable fields, each defaulting to null when omitted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class WeakKnowledgeParam(val shareUserInfoId: String? = null,
                              val subject: String? = null)
    : Serializable
