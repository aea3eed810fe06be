/*
 * Serializable start error pairing a code with an integer reason, which defaults to 0.
 */
package com.allalix.fudao.v4

import java.io.Serializable

data class ClassCallStartError(val errorCode: ClassCallStartErrorCode,val reason: Int = 0): Serializable
