package com.allalix.fudao.web

object OrderStatQueryerJumpAction4 : () -> Unit {
    override fun invoke() {

    }
}
