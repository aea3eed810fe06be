package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 *
 *status	 int	不可	"状态 0：删除；2：撤回"
 */
data class DeleteResourceParam(
        val status: Int = 2
) : Serializable
