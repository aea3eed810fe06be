/*
 * Validators for user input, each returning a pair of a pass flag and a message, where the message
 * is empty on success. verifyInput passes the message to showError even on success, so a passing
 * check clears the shown error.
 */
package com.allalix.fudao.bussiness.users

/**
 * 密码校验
 */
internal val verifyPassword: (String) -> Pair<Boolean, String> = { password ->
    when {
        password.isEmpty() -> false to "请输入密码"
        // Length counts characters, so a 6-character password passes and a 5-character one fails.
        password.length < 6 -> false to "密码至少6位，请重新输入"
        else -> true to ""
    }
}

/**
 * 姓名校验
 */
internal val verifyRealName: (String) -> Pair<Boolean, String> = { realName ->
    when {
        realName.isEmpty() -> false to "请输入姓名"
        realName.length > 10 -> false to "姓名过长，请重新输入"
        else -> true to ""
    }
}

/**
 * 创建手机号校验
 */
internal fun verifyPhoneNumber(invalidePhoneSet: Set<String>, error: String): (String) -> Pair<Boolean, String> = { phoneNumber ->
    when {
        phoneNumber.isEmpty() -> false to "手机号为空，请输入手机号"
        // The whole string must be exactly 11 digits: a 10-digit number, or one with a leading +,
        // fails. The blocked-set check runs only after the format passes.
        !Regex("^\\d{11}\$").matches(phoneNumber) -> false to "手机号格式错误，请重新输入"
        invalidePhoneSet.contains(phoneNumber) -> false to error
        else -> true to ""
    }
}

/**
 * 输入校验
 */
internal fun verifyInput(target: String, verify: (String) -> Pair<Boolean, String>, showError: (String) -> Unit): Boolean {
    val verifyInfo = verify(target)
    showError(verifyInfo.second)
    return verifyInfo.first
}
