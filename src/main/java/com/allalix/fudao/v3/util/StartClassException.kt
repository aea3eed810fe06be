/*
 * Carries a ClassCallStartError through Rx error paths; its message is the error's toString().
 */
package com.allalix.fudao.v3.util

import com.allalix.fudao.v3.ClassCallStartError

class StartClassException(val error: ClassCallStartError) : Exception(error.toString())
