/*
 * Carries a ClassCallStartError as an exception, with its string as the message.
 */
package com.allalix.fudao.util

import com.allalix.fudao.ClassCallStartError

class StartClassException(val error: ClassCallStartError) : Exception(error.toString())
