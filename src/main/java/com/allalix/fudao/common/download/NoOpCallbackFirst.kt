/*
 * Callback that does nothing, passed as the download subscription's completion handler.
 */
package com.allalix.fudao.common.download

object NoOpCallbackFirst : () -> Unit {
    override fun invoke() {
    }
}
