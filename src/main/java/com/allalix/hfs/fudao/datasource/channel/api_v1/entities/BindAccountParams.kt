/*
 * Holds a username plus a nullable verifyCode and a nullable password for account binding.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class BindAccountParams(
        val username: String = "",
        val verifyCode: String? = null,
        val password: String? = null
) : Serializable
