/*
 * Callback that does nothing, passed as the download subscription's finally handler.
 */
package com.allalix.fudao.common.download

object NoOpCallbackSecond : () -> Unit {
    override fun invoke() {
    }
}
