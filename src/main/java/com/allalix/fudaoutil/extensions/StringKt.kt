/*
 * String helpers for an empty fallback and a password format check.
 */
package com.allalix.fudaoutil.extensions

import kotlin.text.Regex

/**
 * 如果字符串为null或者长度为0，则使用默认替代值
 * @param replaceStr 替代值
 * @return 如果参数中的字符串为null或者长度为0，返回replaceStr，否则返回原字符串
 */
fun String?.orDefault(replaceStr: String = ""): String = if (isNullOrEmpty()) replaceStr else this!!

/**
 * matches needs the whole string to be 6 to 16 word characters, so "abc12" fails.
 */
fun String.isPassword(): Boolean = matches(Regex("""\w{6,16}"""))
