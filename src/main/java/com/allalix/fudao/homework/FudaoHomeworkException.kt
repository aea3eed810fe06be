/*
 * Base exception carrying a cause and an optional message, defaulting to empty.
 */
package com.allalix.fudao.homework

open class FudaoHomeworkException(cause: Throwable?, extra: String = "") : Exception(extra, cause)
