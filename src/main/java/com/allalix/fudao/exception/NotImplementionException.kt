/*
 * Message-only exception; its rethrow has no wrapped cause, so it throws itself.
 */
package com.allalix.fudao.exception

class NotImplementionException(msg: String) : BaseException(msg)
