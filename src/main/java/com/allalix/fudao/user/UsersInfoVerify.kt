/*
 * These validators each return a pair of a validity flag and a message, and the message is empty
 * on success. verifyAndShowError runs one of them and forwards its message.
 */
package com.allalix.fudao.user

/**
 * Only a minimum length applies: "12345" fails, "123456" passes.
 */
val passwordVerifier: (String) -> Pair<Boolean, String> = { password ->
    if (password.isEmpty()) {
        false to "请输入密码"
    } else if (password.length < 6) {
        false to "密码至少6位，请重新输入"
    } else {
        true to ""
    }
}
/**
 * Length counts UTF-16 chars, so 1 to 10 pass and 11 fails.
 */
val realNameVerifier: (String) -> Pair<Boolean, String> = { realName ->
    when {
        realName.isEmpty() -> {
            false to "请输入姓名"
        }
        realName.length > 10 -> {
            false to "姓名过长，请重新输入"
        }
        else -> {
            true to ""
        }
    }
}

inline fun verifyAndShowError(target: String, verify: (String) -> Pair<Boolean, String>, showError: (String) -> Unit): Boolean {
    val verifyResult = verify(target)
    // Called on success too, with the empty message, so a callback such as setErrorMessage hides
    // an earlier error.
    showError(verifyResult.second)
    return verifyResult.first
}

/**
 * Checks run in order: empty, then exactly 11 ASCII digits, then the set. For example,
 * "0123456789" (10 digits) fails the format check before the set is consulted.
 */
fun createPhoneVerifier(invalidePhoneSet: Set<String>, error: String): (String) -> Pair<Boolean, String> {
    return { phoneNumber: String ->
        when {
            phoneNumber.isEmpty() -> {
                false to "手机号为空，请输入手机号"
            }
            !phoneNumber.matches("^\\d{11}\$".toRegex()) -> {
                false to "手机号格式错误，请重新输入"
            }
            invalidePhoneSet.contains(phoneNumber) -> {
                false to error
            }
            else -> {
                true to ""
            }
        }
    }
}
