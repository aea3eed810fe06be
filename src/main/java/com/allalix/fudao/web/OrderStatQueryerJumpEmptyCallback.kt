/*
 * Accepts a status and an order id and ignores both.
 */
package com.allalix.fudao.web

object OrderStatQueryerJumpEmptyCallback : (Int, String) -> Unit {
    override fun invoke(status: Int, orderId: String) {

    }
}
