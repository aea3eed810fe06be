package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * When the value is absent, wxBind defaults to false.
 */
data class BindStat(
    val wxBind: Boolean = false
) : Serializable
