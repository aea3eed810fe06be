/*
 * Reports status -1 for the order to resBack on any error.
 */
package com.allalix.fudao.web

class OrderStatQueryerJumpErrorAction(val resBack: (Int, String) -> Unit, val orderId: String) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        resBack(-1, orderId)
    }
}
