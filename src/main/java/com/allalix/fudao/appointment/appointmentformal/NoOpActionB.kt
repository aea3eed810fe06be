/*
 * A second empty () -> Unit action. It behaves exactly like NoOpActionA.
 */
package com.allalix.fudao.appointment.appointmentformal

object NoOpActionB : () -> Unit {
    override fun invoke() {
    }
}
