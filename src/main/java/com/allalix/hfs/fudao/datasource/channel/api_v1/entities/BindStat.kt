package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Whether the account is bound to WeChat ([wxBind]) and that WeChat follows the official account
 * ([wxFollow]); an absent value is false.
 */
data class BindStat(
    val wxBind: Boolean = false,
    val wxFollow: Boolean = false
) : Serializable
