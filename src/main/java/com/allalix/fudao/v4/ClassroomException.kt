/*
 * Base classroom exception; the message defaults to empty and the cause to null, and both go
 * straight to Exception.
 */
package com.allalix.fudao.v4

open class ClassroomException(msg: String = "", cause: Throwable? = null) : Exception(msg, cause)
