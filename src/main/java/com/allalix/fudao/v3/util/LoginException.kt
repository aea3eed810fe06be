/*
 * Carries a LoginError through Rx error paths; its message is the error's toString().
 */
package com.allalix.fudao.v3.util

import com.allalix.fudao.v3.LoginError

class LoginException(val error: LoginError) : Exception(error.toString())
