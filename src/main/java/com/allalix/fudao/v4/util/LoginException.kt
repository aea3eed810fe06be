package com.allalix.fudao.v4.util

import com.allalix.fudao.v4.LoginError

/**
 *
 * Description:登录执行异常
 */
class LoginException(val error: LoginError) : Exception(error.toString())
