/*
 * Base for custom exceptions that can optionally wrap another exception.
 */
package com.allalix.fudao.exception

/**
 * BaseException
 * ----------------------<br/>
 * 用于一些自定义的异常的基类
 */
open class BaseException : Exception {
    private var originalException: Exception? = null

    constructor()

    constructor(msg: String) : super(msg)

    constructor(originalException: Exception) : super(originalException) {
        this.originalException = originalException
    }

    /**
     * Throws the wrapped exception if this was built from one, otherwise throws this instance
     * itself.
     */
    fun rethrow(): Nothing {
        throw originalException ?: this
    }
}
