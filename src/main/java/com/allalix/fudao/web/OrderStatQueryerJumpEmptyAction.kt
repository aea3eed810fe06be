/*
 * Does nothing when invoked, and fits wherever a no-argument callback is required.
 */
package com.allalix.fudao.web

object OrderStatQueryerJumpEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
