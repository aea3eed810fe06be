/*
 * A Serializable payload of four phone-change fields; none has a default, so each must be passed.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ChangeTeacherPhoneParam(
        val userType: Int,
        val password: String,
        val newPhone: String,
        val vCode: String
) : Serializable
