/*
 * Holds old and new password strings, both empty by default, as a serializable value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PasswordParams(
        val oldPassword: String = "",
        val newPassword: String = ""
) : Serializable
