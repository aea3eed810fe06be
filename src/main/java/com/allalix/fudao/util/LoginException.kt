/*
 * Carries a LoginError as an exception, with its string as the message.
 */
package com.allalix.fudao.util

import com.allalix.fudao.LoginError

class LoginException(val error: LoginError) : Exception(error.toString())
