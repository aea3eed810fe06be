package com.allalix.fudao.web

object OrderStatQueryerJumpAction1 : (Int, String) -> Unit {
    override fun invoke(status: Int, orderId: String) {

    }
}
