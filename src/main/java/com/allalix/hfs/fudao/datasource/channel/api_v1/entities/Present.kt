package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A present that comes with a package.
 */
data class Present(
        val name: String = "",
        val intro: String = "",
        val base: String = "",
        val pictures: List<String> = emptyList(),
        /** TcpPresentTypeDef: a real present is posted, so buying it needs an address. */
        val type: Int = 0
) : Serializable
