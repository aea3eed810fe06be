/*
 * Serializable login request whose fields are all private; every field except username and
 * password has a default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class UserParam(
        private val username: String,
        private val password: String,
        private val rememberMe: Boolean = true,
        private val from: Int = 1,
        private val token: String = "",
        private val yidata: String = ""
) : Serializable
