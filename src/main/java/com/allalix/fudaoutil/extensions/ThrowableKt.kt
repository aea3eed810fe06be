package com.allalix.fudaoutil.extensions

/**
 * Returns the throwable's message, or defaultMsg when the message is null.
 */
fun Throwable.getMessageForUser(defaultMsg: String = "未知错误"): String = message ?: defaultMsg
