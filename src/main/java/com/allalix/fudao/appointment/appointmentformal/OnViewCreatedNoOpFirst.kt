/*
 * A no-argument callback whose invoke does nothing.
 */
package com.allalix.fudao.appointment.appointmentformal

internal object OnViewCreatedNoOpFirst : () -> Unit {
    override fun invoke() {

    }
}
