package com.allalix.fudao.v4

import java.io.Serializable

/**
 * reason is the detail code: the category's base code plus the server's or SDK's code.
 */
data class LoginError(val errorCode: LoginErrorCode, val reason: Int = 0) : Serializable
