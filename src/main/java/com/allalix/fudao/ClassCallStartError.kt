/*
 * Data class, so two errors with the same code and reason compare equal.
 */
package com.allalix.fudao

import java.io.Serializable

data class ClassCallStartError(val errorCode: ClassCallStartErrorCode, val reason: Int = 0): Serializable {
}
