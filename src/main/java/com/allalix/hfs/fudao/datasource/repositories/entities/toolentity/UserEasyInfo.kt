package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

/**
 * 用户基本信息的简单描述
 */
data class UserEasyInfo(
        /**
         * 姓名
         */
        val name: String,
        val role: Int,
        val avatar: String,
        val staffId: String,
        val username: String
) : Serializable
