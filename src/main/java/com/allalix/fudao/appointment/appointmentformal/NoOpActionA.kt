/*
 * An action that does nothing when invoked. It fits any place that needs a () -> Unit callback.
 */
package com.allalix.fudao.appointment.appointmentformal

object NoOpActionA : () -> Unit {
    override fun invoke() {
    }
}
