package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Whether the session cookie a request carried is still bound to the account.
 */
data class CheckCookie(val valid: Boolean = false) : Serializable
