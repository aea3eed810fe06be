package com.allalix.fudao.web

class OrderStatQueryerJumpAction2(val resBack: (Int, String) -> Unit, val orderId: String) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        resBack(-1, orderId)
    }
}
