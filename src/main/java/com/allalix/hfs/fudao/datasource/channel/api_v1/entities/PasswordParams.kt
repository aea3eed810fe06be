/*
 * Serializable pair of old and new password strings, both empty by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PasswordParams(val oldPassword: String = "", val newPassword: String = "") : Serializable
