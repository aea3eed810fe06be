/*
 * Holds a user type, phone, password and code; none has a default, and the class is Serializable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ResetPasswordParam(
    val userType: HfsUserType,
    val phone: String,
    val password: String,
    val vCode: String
) : Serializable
