/*
 * Serializable request that needs only username and password; the other four fields have defaults.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * Properties are private, so they can be set through the constructor but not read outside the
 * class.
 */
data class UserParam(private val username: String,
                     private val password: String,
                     private val rememberMe: Boolean = true,
                     private val from: Int = 1,
                     private val token: String = "",
                     private val yidata: String = "") : Serializable
